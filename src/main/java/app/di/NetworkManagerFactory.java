package app.di;

import com.symerex.client.connect.core.util.NetworkManager;

import javax.inject.Provider;

/**
 * A factory to instantiate a new instance of network manager
 */
public final class NetworkManagerFactory implements Provider<NetworkManager> {
    public final AppModule appModule;

    public NetworkManagerFactory(AppModule appModule) {
        this.appModule = appModule;
    }

    /**
     * get function implementation to return new instance on every call
     *
     * @return a new instance of network manager
     */
    @Override
    public NetworkManager get() {
        // A new manager is built per call with no arguments, so separate callers never share its
        // state.
        return new NetworkManager();
    }
}
