/*
 * Builds an IpLocationManager from six injected providers plus two values read from the static
 * AppManager: the core controller, which yields a DmaServiceApi REST service, and the app
 * lifecycle. The constructor only stores provider references, and every lookup happens inside get,
 * so each call resolves its dependencies again.
 */
package app.di;

import android.content.Context;

import app.guide.ui.DeviceInfo2;
import app.content.util.ServiceLocator;
import app.location.IpLocationManager;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.lifecycle.AppLifecycle;
import com.symerex.client.connect.core.location.LocationChecker;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.util.clientconfig.ClientConfig;
import com.symerex.platform.core.rest.DmaServiceApi;

import javax.inject.Provider;

/**
 * A factory to hold reference to the context, device info, location checker, login controller and more for creating a new ip location manager object
 */
public final class IpLocationManagerFactory implements Provider<IpLocationManager> {
    public final AppModule appModule;
    public final Provider<Context> contextProvider;
    public final Provider<DeviceInfo2> deviceInfoProvider;
    public final Provider<LocationChecker> locationCheckerProvider;
    public final Provider<ClientConfig> clientConfigProvider;
    public final Provider<ProfileManager> profileManagerProvider;
    public final Provider<LoginController> loginControllerProvider;

    /**
     * No provider is invoked here, so creating the factory does not create any dependency; they
     * are resolved lazily on each get call.
     */
    public IpLocationManagerFactory(AppModule appModule, Provider<Context> contextProvider, Provider<DeviceInfo2> deviceInfoProvider, Provider<LocationChecker> locationCheckerProvider, Provider<ClientConfig> clientConfigProvider, Provider<ProfileManager> profileManagerProvider, Provider<LoginController> loginControllerProvider) {
        this.appModule = appModule;
        this.contextProvider = contextProvider;
        this.deviceInfoProvider = deviceInfoProvider;
        this.locationCheckerProvider = locationCheckerProvider;
        this.clientConfigProvider = clientConfigProvider;
        this.profileManagerProvider = profileManagerProvider;
        this.loginControllerProvider = loginControllerProvider;
    }

    /**
     * get function implementation to return new instance on every call
     *
     * @return a new instance of ip location manager
     */
    @Override
    public IpLocationManager get() {
        // The context is resolved first because it is used twice: it is passed to the manager and
        // it is also needed to build the DmaServiceApi service below.
        Context context = contextProvider.get();
        DeviceInfo2 deviceInfo = deviceInfoProvider.get();
        LocationChecker locationChecker = locationCheckerProvider.get();
        ClientConfig clientConfig = clientConfigProvider.get();
        ProfileManager profileManager = profileManagerProvider.get();
        LoginController loginController = loginControllerProvider.get();
        // AppManager.coreController must already be assigned when get runs; if it is null, the
        // getRestConnector call on the next line throws NullPointerException.
        ServiceLocator models = AppManager.coreController;
        // The DmaServiceApi service is created on every call by asking the core controller's rest
        // connector for a new service of that interface, bound to the context resolved above.
        DmaServiceApi api = models.getRestConnector().getNewService(context, DmaServiceApi.class);
        // The lifecycle comes from a static field rather than a provider, so the value is whatever
        // AppManager holds at the moment get is called.
        AppLifecycle appLifecycle = AppManager.lifecycle;
        // The constructor order differs from the field order: api and appLifecycle sit between
        // profileManager and loginController, so any reordering here must follow the
        // IpLocationManager signature.
        return new IpLocationManager(context, deviceInfo, locationChecker, clientConfig, profileManager, api, appLifecycle, loginController);
    }
}
