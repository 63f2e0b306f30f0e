/*
 * Builds the app's dependency graph by hand, wrapping each factory in Dagger's DoubleCheck so
 * every dependency is created on its first get() and then reused. The outer constructor creates
 * the app-wide providers from the Builder's three modules. Each factory receives providers
 * assigned on earlier lines, so the order of assignment is also the order of dependencies. The
 * inner ApiComponent adds the REST, guide and content providers on top of the outer fields and
 * exposes the shared instances through getters. Nothing is built until a getter or get() is
 * called, and then that provider's whole chain of inputs is built.
 */
package app.di;

import android.content.Context;

import app.client.shared.core.base.di.ComponentProvider;

import com.symerex.client.auth.AuthController;
import com.symerex.client.connect.core.device.DeviceManagerHelper;
import com.symerex.client.connect.core.epg.EpgDmaManager;
import com.symerex.client.connect.core.location.LocationChecker;
import com.symerex.client.connect.core.location.LocationDetectionManager;
import com.symerex.client.connect.core.login.IPChecker;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.util.NetworkManager;
import com.symerex.client.connect.core.util.clientconfig.ClientConfig;
import com.symerex.client.rest.GuideAPI;
import com.symerex.client.rest.MobiRestConnector;
import com.symerex.client.rest.MobiRestSettings;
import com.symerex.client.rest.MobiRestURL;

import app.ErrorReporter;
import app.FpIdLifecycle;
import app.aggregator.model.AggregatorModel;
import app.search.results.ContentRepository;
import app.core.recordings.RecordingQuotaState;
import app.core.recordings.actions.ErrorAction;
import app.device.DeviceManager;
import app.download.DownloadModel;
import app.epg.guide.EpgManager;
import app.guide.GuideDataSource;
import app.location.IpLocationManager;
import app.content.util.ServerPing;
import personalization.prefs.PrefsModelProxy;
import app.recovery.ProfileRecoveryWatcher;
import app.settings.AppSettings;
import app.settings.GuideSettings;
import app.settings.guide.ChannelState;
import app.settings.guide.ProgramState;
import app.util.ContentRowStore;
import app.guide.ui.DeviceInfo2;
import app.guide.ui.PreferenceStore;
import app.dictionary.StringDictionary;

import app.cache.ClientCache;
import client.data.AppCache;
import app.client.shared.common.content.ui.ThumbnailCache;
import client.ui.RecordingTabsFragment;

import dagger.internal.DoubleCheck;

import java.util.Objects;


import javax.inject.Provider;

/**
 * Owns one memoized instance of each app-wide dependency. Any ApiComponent built from this object
 * reads these same fields and so shares those instances.
 */
public final class AppComponent2 implements ComponentProvider {

    /**
     * These fields are public and not final. A factory keeps the Provider it was handed in the
     * constructor, so reassigning a field later does not reach factories already built. The
     * lambdas in ApiComponent read the field when they run, so they do see a reassigned value.
     */
    public Provider<Context> contextProvider;
    public Provider<ClientCache> clientCacheProvider;
    public Provider<AppCache> appCacheProvider;
    public Provider<ProfileManager> profileManagerProvider;
    public Provider<AuthController> authControllerProvider;
    public Provider<DeviceManager> deviceManagerProvider;
    public Provider<StringDictionary> stringDictionaryProvider;
    public Provider<LoginController> loginControllerProvider;
    public Provider<DeviceInfo2> deviceInfoProvider;
    public Provider<LocationChecker> locationCheckerProvider;
    public Provider<ClientConfig> clientConfigProvider;
    public Provider<IpLocationManager> ipLocationManagerProvider;
    public Provider<PreferenceStore> preferenceStoreProvider;
    public Provider<EpgDmaManager> epgDmaManagerProvider;
    public Provider<DeviceManagerHelper> deviceManagerHelperProvider;
    public Provider<LocationDetectionManager> locationDetectionManagerProvider;
    public Provider<NetworkManager> networkManagerProvider;
    public Provider<IPChecker> ipCheckerProvider;
    public Provider<RecordingManager> recordingManagerProvider;
    public Provider<ProfileRecoveryWatcher> profileRecoveryWatcherProvider;
    public Provider<DownloadModel> downloadModelProvider;
    public Provider<ErrorAction> errorActionProvider;
    public Provider<RecordingQuotaState> recordingQuotaStateProvider;
    public Provider<AppSettings> appSettingsProvider;
    public Provider<GuideSettings> guideSettingsProvider;
    public Provider<FpIdLifecycle> fpIdLifecycleProvider;
    public Provider<RecordingTabsFragment> recordingTabsFragmentProvider;
    public Provider<ErrorReporter> errorReporterProvider;
    public Provider<ChannelState> channelStateProvider;
    public Provider<ProgramState> programStateProvider;
    /**
     * The field name and the ServerPing type differ; the value comes from Ipv6ConnectTesterFactory
     * on the appModule.
     */
    public Provider<ServerPing> ipv6ConnectTesterProvider;

    /**
     * The factories implement raw Provider, so assigning them to typed fields needs unchecked
     * conversions.
     */
    @SuppressWarnings("unchecked")
    public AppComponent2(Builder builder, ComponentMarker marker) {
        // This line runs first because later factories, starting with the next line, capture
        // contextProvider. If a line moves above the one that assigns its input, that factory
        // captures null.
        this.contextProvider = DoubleCheck.provider(new AppManagerProvider(builder.appModule));
        this.clientCacheProvider = DoubleCheck.provider(new ClientCacheProvider(builder.appModule, contextProvider));
        this.appCacheProvider = DoubleCheck.provider(new AppCacheProvider(builder.cacheModule));
        this.profileManagerProvider = DoubleCheck.provider(new ProfileManagerProvider(builder.appModule));
        // The auth controller is built from cacheModule and needs context, app cache and profile
        // manager, so it must come after all three.
        this.authControllerProvider = DoubleCheck.provider(new AuthControllerProvider(builder.cacheModule, contextProvider, appCacheProvider, profileManagerProvider));
        this.deviceManagerProvider = DoubleCheck.provider(new DeviceStateProvider(builder.appModule));
        this.stringDictionaryProvider = DoubleCheck.provider(new StringDictionaryProvider(builder.appModule));
        this.loginControllerProvider = DoubleCheck.provider(new LoginControllerProvider(builder.cacheModule, authControllerProvider, profileManagerProvider, deviceManagerProvider, stringDictionaryProvider));
        this.deviceInfoProvider = DoubleCheck.provider(new StoreProvider(builder.appModule));
        this.locationCheckerProvider = DoubleCheck.provider(new LocationCheckerFactory(builder.appModule, contextProvider));
        this.clientConfigProvider = DoubleCheck.provider(new ClientConfigProvider(builder.appModule));
        // This factory takes six earlier providers. On first get() it triggers context, device
        // info, location checker, client config, profile manager and the whole login chain.
        this.ipLocationManagerProvider = DoubleCheck.provider(new IpLocationManagerFactory(builder.appModule, contextProvider, deviceInfoProvider, locationCheckerProvider, clientConfigProvider, profileManagerProvider, loginControllerProvider));
        this.preferenceStoreProvider = DoubleCheck.provider(new PreferenceStoreProvider(builder.appModule));
        this.epgDmaManagerProvider = DoubleCheck.provider(new EpgDmaManagerFactory(builder.appModule, ipLocationManagerProvider, profileManagerProvider, preferenceStoreProvider));
        // The helper gets the device manager, login controller, client config, preference store
        // and context. DeviceManagerHelperProvider passes these to its constructor in that order.
        this.deviceManagerHelperProvider = DoubleCheck.provider(new DeviceManagerHelperProvider(builder.appModule, deviceManagerProvider, loginControllerProvider, clientConfigProvider, preferenceStoreProvider, contextProvider));
        this.locationDetectionManagerProvider = DoubleCheck.provider(new LocationDetectionManagerFactory(builder.appModule));
        this.networkManagerProvider = DoubleCheck.provider(new NetworkManagerFactory(builder.appModule));
        this.ipCheckerProvider = DoubleCheck.provider(new IpCheckerFactory(builder.appModule, authControllerProvider, networkManagerProvider));
        this.recordingManagerProvider = DoubleCheck.provider(new RecordingManagerProvider(builder.appModule));
        this.profileRecoveryWatcherProvider = DoubleCheck.provider(new ProfileAwareFactory(builder.appModule, profileManagerProvider));
        this.downloadModelProvider = DoubleCheck.provider(new DownloadModelProvider(builder.appModule));
        this.errorActionProvider = DoubleCheck.provider(new ErrorActionProvider(builder.appModule, contextProvider));
        this.recordingQuotaStateProvider = DoubleCheck.provider(new RecordingQuotaStateProvider(builder.appModule, recordingManagerProvider, profileRecoveryWatcherProvider, clientConfigProvider, loginControllerProvider));
        // Only the two settings providers use settingsModule. A null settingsModule is therefore
        // stored and not read here.
        this.appSettingsProvider = DoubleCheck.provider(new AppSettingsProvider(builder.settingsModule, contextProvider));
        this.guideSettingsProvider = DoubleCheck.provider(new GuideSettingsProvider(builder.settingsModule, contextProvider));
        this.fpIdLifecycleProvider = DoubleCheck.provider(new FpIdLifecycleProvider(builder.appModule));
        this.recordingTabsFragmentProvider = DoubleCheck.provider(new RecordingTabsFragmentProvider(builder.appModule));
        this.errorReporterProvider = DoubleCheck.provider(new ErrorReporterProvider(builder.appModule));
        this.channelStateProvider = DoubleCheck.provider(new ChannelStateProvider(builder.appModule));
        this.programStateProvider = DoubleCheck.provider(new ProgramStateProvider(builder.appModule));
        this.ipv6ConnectTesterProvider = DoubleCheck.provider(new Ipv6ConnectTesterFactory(builder.appModule));
    }

    /**
     * This is an inner, non-static class, so each instance is tied to one AppComponent2 and reads
     * that instance's providers. Its REST and guide providers are its own, so two ApiComponents
     * share the app singletons but not their connectors.
     */
    public final class ApiComponent implements AppComponent {

        public Provider<MobiRestSettings> restSettingsProvider;
        public Provider<MobiRestSettings> authRestSettingsProvider;
        public Provider<okhttp3.Cache> responseCacheProvider;
        public Provider<MobiRestConnector> restConnectorProvider;
        public Provider<MobiRestConnector> noCacheRestConnectorProvider;
        public Provider<MobiRestConnector> guideRestConnectorProvider;
        public Provider<MobiRestConnector> clientCacheRestConnectorProvider;
        public Provider<MobiRestConnector> defaultRestConnectorProvider;
        public Provider<MobiRestConnector> authRestConnectorProvider;
        public Provider<MobiRestURL> restUrlProvider;
        public Provider<MobiRestURL> authRestUrlProvider;
        public Provider<RequestOptions> restOptionsProvider;
        public Provider<GuideAPI> guideApiProvider;
        public Provider<GuideAPI> fallbackGuideApiProvider;
        public Provider<ContentRepository> contentRepositoryProvider;
        public ApiModule apiModule;
        public Provider<ThumbnailCache> thumbnailCache;
        public Provider<GuideDataSource> guideDataSourceProvider;
        public Provider<PrefsModelProxy> prefsModelProxyProvider;
        public Provider<AggregatorModel> aggregatorModelProvider;
        public Provider<EpgManager> epgManagerProvider;
        public Provider<ContentRowStore> contentRowStoreProvider;
        /** The "do not sell" choices (the TV privacy screen's model). */
        public Provider<app.content.util.DnsModel> guideProvider;

        /**
         * The modules are null-checked in the order they are first used. Each group is built after
         * the providers it consumes: settings, then connectors, then URLs and options, then guide
         * APIs, then the content repository.
         */
        @SuppressWarnings("unchecked")
        public ApiComponent(ApiModule apiModule, RestModule restConnectorModule, GuideApiModule guideApiModule, ComponentMarker marker) {
            // requireNonNull makes a missing module fail here, while the component is being built,
            // rather than later on the first get().
            Objects.requireNonNull(restConnectorModule);
            this.restSettingsProvider = DoubleCheck.provider(new RestSettingsFactory(restConnectorModule));
            this.authRestSettingsProvider = DoubleCheck.provider(new AuthRestSettingsProvider(restConnectorModule));
            // The okhttp response cache is shared by the five connectors below, which all take it.
            this.responseCacheProvider = DoubleCheck.provider(new ResponseCacheProvider(restConnectorModule, contextProvider));
            // The two connectors on 161 and 162 use restSettingsProvider. Those on 163, 164 and
            // 166 use authRestSettingsProvider. All five share the same context, client cache,
            // response cache and auth controller.
            this.restConnectorProvider = DoubleCheck.provider(new RestConnectorFactory(restConnectorModule, contextProvider, restSettingsProvider, clientCacheProvider, responseCacheProvider, authControllerProvider));
            this.noCacheRestConnectorProvider = DoubleCheck.provider(new NoRetryRestConnectorFactory(restConnectorModule, contextProvider, restSettingsProvider, clientCacheProvider, responseCacheProvider, authControllerProvider));
            this.guideRestConnectorProvider = DoubleCheck.provider(new SecureRestConnectorFactory(restConnectorModule, contextProvider, authRestSettingsProvider, clientCacheProvider, responseCacheProvider, authControllerProvider));
            this.clientCacheRestConnectorProvider = DoubleCheck.provider(new NoRetrySecureRestConnectorFactory(restConnectorModule, contextProvider, authRestSettingsProvider, clientCacheProvider, responseCacheProvider, authControllerProvider));
            // This connector takes no other providers, so unlike its neighbours it does not share
            // the cache or auth singletons through its arguments.
            this.defaultRestConnectorProvider = DoubleCheck.provider(new MobiRestConnectorFactory(restConnectorModule));
            this.authRestConnectorProvider = DoubleCheck.provider(new AuthRestConnectorProvider(restConnectorModule, contextProvider, authRestSettingsProvider, clientCacheProvider, responseCacheProvider, authControllerProvider));
            // Each URL provider pairs with one settings provider: restUrl uses the plain settings
            // and authRestUrl uses the auth settings.
            this.restUrlProvider = DoubleCheck.provider(new RestUrlFactory(restConnectorModule, restSettingsProvider));
            this.authRestUrlProvider = DoubleCheck.provider(new MobiRestUrlFactory(restConnectorModule, authRestSettingsProvider));
            this.restOptionsProvider = DoubleCheck.provider(new OptionsFactory(restConnectorModule));
            Objects.requireNonNull(guideApiModule);
            // The primary guide API rides on restConnectorProvider. The fallback on the next line
            // uses guideRestConnectorProvider, which is built with the auth settings.
            this.guideApiProvider = DoubleCheck.provider(new GuideApiProvider(guideApiModule, contextProvider, restConnectorProvider));
            this.fallbackGuideApiProvider = DoubleCheck.provider(new FallbackGuideApiProvider(guideApiModule, contextProvider, guideRestConnectorProvider));
            this.contentRepositoryProvider = DoubleCheck.provider(new ContentRepositoryProvider(guideApiModule, guideApiProvider, fallbackGuideApiProvider, authControllerProvider));
            Objects.requireNonNull(apiModule);
            this.apiModule = apiModule;
            // The lambda reads clientConfigProvider only on first get(), so the ThumbnailCache
            // sees the client config as it is then. DoubleCheck keeps that single cache
            // afterwards.
            this.thumbnailCache = DoubleCheck.<Provider<ThumbnailCache>, ThumbnailCache>provider(() -> new ThumbnailCache(clientConfigProvider.get()));
            this.guideDataSourceProvider = DoubleCheck.provider(new GuideDataSourceProvider(apiModule, guideApiProvider));
            this.prefsModelProxyProvider = DoubleCheck.provider(new PrefsModelProxyProvider(this.apiModule, contextProvider, profileManagerProvider));
            this.aggregatorModelProvider = DoubleCheck.provider(new AggregatorModelProvider(this.apiModule, restConnectorProvider));
            this.epgManagerProvider = DoubleCheck.provider(new EpgManagerProvider(this.apiModule, guideApiProvider, loginControllerProvider, ipLocationManagerProvider, epgDmaManagerProvider, profileManagerProvider));
            this.contentRowStoreProvider = DoubleCheck.provider(new ContentRowStoreProvider(this.apiModule, clientConfigProvider));
            // Made once from the context, on first use.
            this.guideProvider = DoubleCheck.provider(() -> new app.content.util.DnsModel(contextProvider.get()));
        }

        /** The "do not sell" choices, under the name the mobile settings screen uses. */
        public app.content.util.DnsModel getDnsRepository() {
            // Returns the same DnsModel on every call, because guideProvider is memoized.
            return guideProvider.get();
        }

        @Override
        public AggregatorModel getAggregatorModel() {
            // Every getter below returns its provider's single instance. The first call builds
            // that instance and any inputs not yet built.
            return aggregatorModelProvider.get();
        }

        @Override
        public AuthController getAuthController() {
            // This is the same AuthController that was passed to all five REST connectors and to
            // the content repository.
            return authControllerProvider.get();
        }

        @Override
        public ClientConfig getClientConfig() {
            return clientConfigProvider.get();
        }

        @Override
        public StringDictionary getSharedStore() {
            return stringDictionaryProvider.get();
        }

        @Override
        public Context getContext() {
            return contextProvider.get();
        }

        @Override
        public AppSettings getSettings() {
            return appSettingsProvider.get();
        }

        @Override
        public DeviceInfo2 getDeviceInfo() {
            return deviceInfoProvider.get();
        }

        @Override
        public DeviceManagerHelper getDeviceManagerHelper() {
            return deviceManagerHelperProvider.get();
        }

        @Override
        public ProfileRecoveryWatcher getProfileRecoveryWatcher() {
            return profileRecoveryWatcherProvider.get();
        }

        @Override
        public EpgManager getEpgManager() {
            // The first call builds the guide API with its connector, plus login, IP location, EPG
            // DMA and profile singletons.
            return epgManagerProvider.get();
        }

        @Override
        public EpgDmaManager getEpgDmaManager() {
            return epgDmaManagerProvider.get();
        }

        @Override
        public GuideAPI getGuideApi() {
            return guideApiProvider.get();
        }

        @Override
        public GuideSettings getGuideSettings() {
            return guideSettingsProvider.get();
        }

        @Override
        public IPChecker getIpChecker() {
            return ipCheckerProvider.get();
        }

        @Override
        public IpLocationManager getIpLocationManager() {
            return ipLocationManagerProvider.get();
        }

        @Override
        public LocationChecker getLocationChecker() {
            return locationCheckerProvider.get();
        }

        @Override
        public LocationDetectionManager getLocationDetectionManager() {
            return locationDetectionManagerProvider.get();
        }

        @Override
        public LoginController getLoginController() {
            return loginControllerProvider.get();
        }

        @Override
        public NetworkManager getNetworkManager() {
            return networkManagerProvider.get();
        }

        @Override
        public ContentRepository getContentRepository() {
            return contentRepositoryProvider.get();
        }

        @Override
        public PrefsModelProxy getPrefsModelProxy() {
            return prefsModelProxyProvider.get();
        }

        @Override
        public ProfileManager getProfileManager() {
            return profileManagerProvider.get();
        }

        @Override
        public RecordingManager getRecordingManager() {
            return recordingManagerProvider.get();
        }

        /** The recordings' local store (the recording manager's). */
        public final Provider<app.recording.store.RecordingStore> storeProvider =
                () -> recordingManagerProvider.get().recordingStore();

        @Override
        public RecordingQuotaState getRecordingQuotaState() {
            return recordingQuotaStateProvider.get();
        }

        @Override
        public MobiRestConnector getRestConnector() {
            return restConnectorProvider.get();
        }

        @Override
        public PreferenceStore getPreferenceStore() {
            return preferenceStoreProvider.get();
        }

        /** The holder of the main playback session (made, and listening to the player, on first use). */
        public app.playback.MediaSessionHolder getStreamingController() {
            // This does not go through the component's providers. The instance and its lifetime
            // come from MediaSessionHolder.getInstance().
            return app.playback.MediaSessionHolder.getInstance();
        }

        /** The player: the media sessions that live. */
        public app.playback.session.Player2 getPlayerController() {
            // As above, this comes from Player2's static getInstance(), not from a DoubleCheck
            // provider.
            return app.playback.session.Player2.getInstance();
        }
    }

    /**
     * The Builder's modules are plain public fields; the caller must assign all three before
     * passing it to the AppComponent2 constructor.
     */
    public static final class Builder {

        /**
         * Most outer factories take appModule. cacheModule feeds the app cache, auth controller
         * and login controller; settingsModule feeds the two settings providers.
         */
        public AppModule appModule;
        public CacheModule cacheModule;
        public SettingsModule settingsModule;

        /**
         * The marker is ignored and no modules are set, so a new Builder holds three nulls.
         */
        public Builder(ComponentMarker marker) {
        }
    }
}
