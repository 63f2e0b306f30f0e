/*
 * Produces a MobiRestConnector through RestModule.createRestConnector, using values pulled from
 * five providers at call time. It pairs them with the RestConnectorModule object specific to this
 * factory and a fixed pair of booleans, and it shares the same inputs as the other connector
 * factories.
 */
package app.di;

import android.content.Context;

import app.cache.ClientCache;

import com.symerex.client.auth.AuthController;
import com.symerex.client.connect.core.dependency.RestConnectorModule$provideNoRetrySecureRestConnector$1;
import com.symerex.client.rest.MobiRestConnector;
import com.symerex.client.rest.MobiRestSettings;

import javax.inject.Provider;

import okhttp3.Cache;

/**
 * A factory to hold reference to the context, rest settings and more for creating a new secure rest connector
 * without retry
 */
public final class NoRetrySecureRestConnectorFactory implements Provider<MobiRestConnector> {
    public final RestModule restModule;
    public final Provider<Context> contextProvider;
    public final Provider<MobiRestSettings> settingsProvider;
    public final Provider<ClientCache> clientCacheProvider;
    public final Provider<Cache> cacheProvider;
    public final Provider<AuthController> authControllerProvider;

    /**
     * Only keeps the module and provider references; the providers are first queried when get
     * runs.
     */
    public NoRetrySecureRestConnectorFactory(RestModule restModule,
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
        // This call differs from NoRetryRestConnectorFactory only in its module object and in
        // passing true as the first flag; the second flag stays false, matching the other factory
        // without retry. Every provider is queried once per call, in argument order.
        return restModule.createRestConnector(contextProvider.get(), settingsProvider.get(), clientCacheProvider.get(), cacheProvider.get(), RestConnectorModule$provideNoRetrySecureRestConnector$1.INSTANCE, authControllerProvider.get(), true, false);
    }
}
