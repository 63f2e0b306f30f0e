/*
 * Builds a DeviceManagerHelper from five provided singletons and the static AppManager.lifecycle.
 * Each get() resolves every provider in turn and creates a new helper. DoubleCheck in
 * AppComponent2 makes that happen once. The first call therefore also builds the device manager,
 * login controller, client config, preference store and context, if they do not exist yet.
 */
package app.di;

import android.content.Context;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.device.DeviceManagerHelper;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.util.clientconfig.ClientConfig;

import app.device.DeviceManager;
import app.guide.ui.PreferenceStore;

import javax.inject.Provider;

public final class DeviceManagerHelperProvider implements Provider {

    public final AppModule appModule;
    public final Provider<DeviceManager> deviceManagerProvider;
    public final Provider<LoginController> loginControllerProvider;
    public final Provider<ClientConfig> clientConfigProvider;
    public final Provider<PreferenceStore> sharedPrefsProvider;
    public final Provider<Context> contextProvider;

    public DeviceManagerHelperProvider(AppModule param, Provider<DeviceManager> dmp, Provider<LoginController> lcp, Provider<ClientConfig> ccp,
                                       Provider<PreferenceStore> spp, Provider<Context> cp) {
        appModule = param;
        deviceManagerProvider = dmp;
        loginControllerProvider = lcp;
        clientConfigProvider = ccp;
        sharedPrefsProvider = spp;
        contextProvider = cp;
    }

    @Override
    public Object get() {
        // AppManager.lifecycle is read when get() runs, not when this provider is constructed.
        return new DeviceManagerHelper(deviceManagerProvider.get(), loginControllerProvider.get(), clientConfigProvider.get(),
                sharedPrefsProvider.get(), contextProvider.get(), AppManager.lifecycle);
    }
}
