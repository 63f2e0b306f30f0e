/*
 * Provider that builds a new LoginController per get call from an AuthController, a
 * ProfileManager, a DeviceManager and a StringDictionary, each drawn from its own provider.
 * DeviceManager is declared as a Kotlin object, which has a single instance per process, unlike
 * the other three inputs whose sharing depends on their providers.
 */
package app.di;

import com.symerex.client.auth.AuthController;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.ProfileManager;

import app.device.DeviceManager;
import app.dictionary.StringDictionary;

import javax.inject.Provider;

/**
 * Builds the login controller on the auth controller, profile manager, device manager and dictionary.
 */
public final class LoginControllerProvider implements Provider<LoginController> {
    public final CacheModule cacheModule;
    public final Provider<AuthController> authControllerProvider;
    public final Provider<ProfileManager> profileManagerProvider;
    public final Provider<DeviceManager> deviceManagerProvider;
    public final Provider<StringDictionary> stringDictionaryProvider;

    public LoginControllerProvider(CacheModule cacheModule, Provider<AuthController> authControllerProvider, Provider<ProfileManager> profileManagerProvider, Provider<DeviceManager> deviceManagerProvider, Provider<StringDictionary> stringDictionaryProvider) {
        this.cacheModule = cacheModule;
        this.authControllerProvider = authControllerProvider;
        this.profileManagerProvider = profileManagerProvider;
        this.deviceManagerProvider = deviceManagerProvider;
        this.stringDictionaryProvider = stringDictionaryProvider;
    }

    @Override
    public LoginController get() {
        // The arguments are taken from the providers left to right: auth controller, profile
        // manager, device manager, then dictionary.
        return new LoginController(authControllerProvider.get(), profileManagerProvider.get(), deviceManagerProvider.get(), stringDictionaryProvider.get());
    }
}
