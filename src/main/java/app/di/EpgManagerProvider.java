/*
 * Provider that assembles a new EpgManager per get call from a guide API, login controller, IP
 * location manager, DMA manager and profile manager, each drawn from its own provider. The context
 * is not injected. It is read from the static AppManager.getContext, so the manager gets whatever
 * context AppManager holds at the moment get runs.
 */
package app.di;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.epg.EpgDmaManager;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.rest.GuideAPI;

import app.epg.guide.EpgManager;
import app.location.IpLocationManager;

import javax.inject.Provider;

/**
 * Builds the EPG manager on the guide API, login controller, IP location, DMA and profile managers.
 */
public final class EpgManagerProvider implements Provider<EpgManager> {
    public final ApiModule apiModule;
    public final Provider<GuideAPI> guideApiProvider;
    public final Provider<LoginController> loginControllerProvider;
    public final Provider<IpLocationManager> ipLocationManagerProvider;
    public final Provider<EpgDmaManager> epgDmaManagerProvider;
    public final Provider<ProfileManager> profileManagerProvider;

    public EpgManagerProvider(ApiModule apiModule, Provider<GuideAPI> guideApiProvider, Provider<LoginController> loginControllerProvider, Provider<IpLocationManager> ipLocationManagerProvider, Provider<EpgDmaManager> epgDmaManagerProvider, Provider<ProfileManager> profileManagerProvider) {
        this.apiModule = apiModule;
        this.guideApiProvider = guideApiProvider;
        this.loginControllerProvider = loginControllerProvider;
        this.ipLocationManagerProvider = ipLocationManagerProvider;
        this.epgDmaManagerProvider = epgDmaManagerProvider;
        this.profileManagerProvider = profileManagerProvider;
    }

    @Override
    public EpgManager get() {
        // The static context read comes first, then the five providers are asked in argument
        // order. Any of them that builds its object fresh yields a new dependency for each
        // EpgManager.
        return new EpgManager(AppManager.getContext(), guideApiProvider.get(), loginControllerProvider.get(), ipLocationManagerProvider.get(), epgDmaManagerProvider.get(), profileManagerProvider.get());
    }
}
