/*
 * Creates a MobiRestConnector by resolving a context, rest settings, the client cache, an OkHttp
 * Cache and the auth controller on each get. It hands these to RestModule.createRestConnector with
 * its own RestConnectorModule object and both boolean flags set.
 */
package app.di;

import android.content.Context;

import app.cache.ClientCache;

import com.symerex.client.auth.AuthController;
import com.symerex.client.connect.core.dependency.RestConnectorModule$provideSecureRestConnector$1;
import com.symerex.client.rest.MobiRestConnector;
import com.symerex.client.rest.MobiRestSettings;

import javax.inject.Provider;

import okhttp3.Cache;

/**
 * A factory to hold reference to the context, rest settings and more for creating a new secure rest connector
 * with retry
 */
public final class SecureRestConnectorFactory implements Provider<MobiRestConnector> {
    public final RestModule restModule;
    public final Provider<Context> contextProvider;
    public final Provider<MobiRestSettings> settingsProvider;
    public final Provider<ClientCache> clientCacheProvider;
    public final Provider<Cache> cacheProvider;
    public final Provider<AuthController> authControllerProvider;

    /**
     * Stores the references without validating or resolving them, so a faulty provider only
     * surfaces when get is called.
     */
    public SecureRestConnectorFactory(RestModule restModule,
                                      Provider<Context> contextProvider,
                                      Provider<MobiRestSettings> settingsProvider,
                                      Provider<ClientCache> clientCacheProvider,
                                      Provider<Cache> cacheProvider,
                                      Provider<AuthController> authControllerProvider) {
        this.restModule = restModule;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.clientCacheProvider = clientCacheProvider;
        this.cacheProvider = cacheProvider;
        this.authControllerProvider = authControllerProvider;
    }

    /**
     * get function implementation to return new instance on every call
     *
     * @return a new instance of rest connector
     */
    @Override
    public MobiRestConnector get() {
        // This factory passes true, true, the only combination with both flags set among the four
        // connector factories. The same five providers feed every variant, so only the module
        // object and the flags tell them apart.
        return restModule.createRestConnector(contextProvider.get(), settingsProvider.get(), clientCacheProvider.get(), cacheProvider.get(), RestConnectorModule$provideSecureRestConnector$1.INSTANCE, authControllerProvider.get(), true, true);
    }
}
