/*
 * Declares the getters through which callers reach the app's shared objects: auth, login, profile,
 * EPG, location, recording, guide API, REST and settings. Every getter except the two playback URL
 * managers is abstract and left to the implementation. Those two are defaults that return fixed
 * PlaybackUrlManager constants: HLS for the plain manager and DASH for the Exo one.
 */
package app.di;

import android.content.Context;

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

import app.aggregator.model.AggregatorModel;
import app.dictionary.StringDictionary;
import app.epg.guide.EpgManager;
import app.guide.ui.DeviceInfo2;
import app.guide.ui.PreferenceStore;
import app.location.IpLocationManager;
import app.recovery.ProfileRecoveryWatcher;
import app.search.results.ContentRepository;
import app.core.recordings.RecordingQuotaState;
import app.settings.AppSettings;
import app.settings.GuideSettings;
import app.playback.url.PlaybackUrlManager;
import personalization.prefs.PrefsModelProxy;

/**
 * The application's dependency graph, as AppManager.dependencies hands it out. Built by
 * AppManager.initDependencies as an AppComponent2.ApiComponent.
 */
public interface AppComponent {

    AggregatorModel getAggregatorModel();

    AuthController getAuthController();

    ClientConfig getClientConfig();

    /**
     * Named for a shared store but typed as the StringDictionary, the type that
     * LoginControllerProvider passes into each login controller it builds.
     */
    StringDictionary getSharedStore();

    Context getContext();

    AppSettings getSettings();

    DeviceInfo2 getDeviceInfo();

    DeviceManagerHelper getDeviceManagerHelper();

    ProfileRecoveryWatcher getProfileRecoveryWatcher();

    EpgManager getEpgManager();

    EpgDmaManager getEpgDmaManager();

    GuideAPI getGuideApi();

    GuideSettings getGuideSettings();

    IPChecker getIpChecker();

    IpLocationManager getIpLocationManager();

    LocationChecker getLocationChecker();

    LocationDetectionManager getLocationDetectionManager();

    LoginController getLoginController();

    NetworkManager getNetworkManager();

    ContentRepository getContentRepository();

    PrefsModelProxy getPrefsModelProxy();

    ProfileManager getProfileManager();

    RecordingManager getRecordingManager();

    RecordingQuotaState getRecordingQuotaState();

    /**
     * The same connector type that AggregatorModelProvider, GuideApiProvider and
     * FallbackGuideApiProvider receive through their providers.
     */
    MobiRestConnector getRestConnector();

    PreferenceStore getPreferenceStore();

    /** The manifest urls of HLS playbacks. */
    default PlaybackUrlManager getUrlManager() {
        // The value does not depend on the graph, so no binding is needed. An implementation can
        // change it only by overriding this method.
        return PlaybackUrlManager.HLS;
    }

    /** The manifest urls of DASH playbacks, which the Exo engine plays. */
    default PlaybackUrlManager getExoUrlManager() {
        // Overriding one of the two URL getters leaves the other unchanged, as each returns its
        // own constant.
        return PlaybackUrlManager.DASH;
    }
}
