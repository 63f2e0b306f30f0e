package app.di;

import app.guide.ui.PreferenceStore;
import app.location.IpLocationManager;

import com.symerex.client.connect.core.epg.EpgDmaManager;
import com.symerex.client.connect.core.login.ProfileManager;

import javax.inject.Provider;

/**
 * A factory to hold reference to the shared preference manager, ip location, and profile manager
 */
public final class EpgDmaManagerFactory implements Provider<EpgDmaManager> {
    public final AppModule appModule;
    public final Provider<IpLocationManager> ipLocationManagerProvider;
    public final Provider<ProfileManager> profileManagerProvider;
    public final Provider<PreferenceStore> sharedPrefsManagerProvider;

    public EpgDmaManagerFactory(AppModule appModule, Provider<IpLocationManager> ipLocationManagerProvider, Provider<ProfileManager> profileManagerProvider, Provider<PreferenceStore> sharedPrefsManagerProvider) {
        this.appModule = appModule;
        this.ipLocationManagerProvider = ipLocationManagerProvider;
        this.profileManagerProvider = profileManagerProvider;
        this.sharedPrefsManagerProvider = sharedPrefsManagerProvider;
    }

    /**
     * get function implementation to return new instance on every call
     *
     * @return a new instance of EPG DMA manager
     */
    @Override
    public EpgDmaManager get() {
        // The three dependencies are fetched in argument order on every call, and each call builds
        // a new manager, so two callers never share one unless the providers return shared parts.
        return new EpgDmaManager(ipLocationManagerProvider.get(), profileManagerProvider.get(), sharedPrefsManagerProvider.get());
    }
}
