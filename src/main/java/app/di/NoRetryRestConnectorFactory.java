/*
 * Supplies a MobiRestConnector by resolving a context, rest settings, the client cache, an OkHttp
 * Cache and the auth controller from providers. It passes them, together with a fixed
 * RestConnectorModule object and two boolean flags, to RestModule.createRestConnector. Nothing is
 * resolved until get is called.
 */
package app.di;

import android.content.Context;

import app.cache.ClientCache;

import com.symerex.client.auth.AuthController;
import com.symerex.client.connect.core.dependency.RestConnectorModule$provideNoRetryRestConnector$1;
import com.symerex.client.rest.MobiRestConnector;
import com.symerex.client.rest.MobiRestSettings;

import javax.inject.Provider;

import okhttp3.Cache;

/**
 * A factory to hold reference to the context, rest settings and more for creating a new non-secure rest connector
 * without retry
 */
public final class NoRetryRestConnectorFactory implements Provider<MobiRestConnector> {
    public final RestModule restModule;
    public final Provider<Context> contextProvider;
    public final Provider<MobiRestSettings> settingsProvider;
    public final Provider<ClientCache> clientCacheProvider;
    /**
     * The OkHttp HTTP cache, kept apart from the app-level ClientCache that is supplied alongside
     * it.
     */
    public final Provider<Cache> cacheProvider;
    public final Provider<AuthController> authControllerProvider;

    public NoRetryRestConnectorFactory(RestModule restModule,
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
        // Java evaluates arguments left to right, so the context is resolved first and the auth
        // controller last. Among the four connector factories, the first boolean is true only in
        // the Secure ones and the second is true only in those without NoRetry, so this one passes
        // false, false.
        return restModule.createRestConnector(contextProvider.get(), settingsProvider.get(), clientCacheProvider.get(), cacheProvider.get(), RestConnectorModule$provideNoRetryRestConnector$1.INSTANCE, authControllerProvider.get(), false, false);
    }
}
