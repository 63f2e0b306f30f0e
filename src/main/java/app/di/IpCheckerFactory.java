package app.di;

import com.symerex.client.auth.AuthController;
import com.symerex.client.connect.core.login.IPChecker;
import com.symerex.client.connect.core.util.NetworkManager;

import javax.inject.Provider;

/**
 * A factory to hold reference to the auth controller and network manager and instantiate a new instance of ip checker
 */
public final class IpCheckerFactory implements Provider<IPChecker> {
    public final AppModule appModule;
    public final Provider<AuthController> authControllerProvider;
    public final Provider<NetworkManager> networkManagerProvider;

    public IpCheckerFactory(AppModule appModule, Provider<AuthController> authControllerProvider, Provider<NetworkManager> networkManagerProvider) {
        this.appModule = appModule;
        this.authControllerProvider = authControllerProvider;
        this.networkManagerProvider = networkManagerProvider;
    }

    /**
     * get function implementation to return new instance on every call
     *
     * @return a new instance of ip checker
     */
    @Override
    public IPChecker get() {
        // Both dependencies are resolved on each call, so every checker built here holds the auth
        // controller and network manager the providers return at that moment.
        return new IPChecker(authControllerProvider.get(), networkManagerProvider.get());
    }
}
