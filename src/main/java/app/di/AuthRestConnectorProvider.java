/*
 * Builds an authenticated REST connector by resolving context, auth settings, client cache, okhttp
 * cache and auth controller. It passes these, with a fixed callback singleton and two fixed flags,
 * to restModule.createRestConnector. AppComponent2 wraps it in DoubleCheck, so only one connector
 * is made.
 */
package app.di;

import android.content.Context;

import com.symerex.client.auth.AuthController;
import com.symerex.client.connect.core.dependency.RestConnectorModule$provideAuthRestConnector$1;
import com.symerex.client.rest.MobiRestSettings;

import javax.inject.Provider;

import app.cache.ClientCache;
import okhttp3.Cache;

public final class AuthRestConnectorProvider implements Provider {

    public final RestModule restModule;
    public final Provider<Context> contextProvider;
    public final Provider<MobiRestSettings> settingsProvider;
    public final Provider<ClientCache> cacheProvider;
    public final Provider<Cache> responseProvider;
    public final Provider<AuthController> authProvider;

    public AuthRestConnectorProvider(RestModule rcm, Provider<Context> ctx,
                                     Provider<MobiRestSettings> msp, Provider<ClientCache> cp,
                                     Provider<Cache> rcp, Provider<AuthController> acp) {
        restModule = rcm;
        contextProvider = ctx;
        settingsProvider = msp;
        cacheProvider = cp;
        responseProvider = rcp;
        authProvider = acp;
    }

    @Override
    public Object get() {
        // Java evaluates the arguments left to right, so the five providers are resolved in this
        // order before the call. Each get() makes a new connector; only the outer memoization
        // prevents duplicates.
        return restModule.createRestConnector(
                contextProvider.get(),
                settingsProvider.get(),
                cacheProvider.get(),
                responseProvider.get(),
                RestConnectorModule$provideAuthRestConnector$1.INSTANCE,
                authProvider.get(),
                false,
                true
        );
    }
}
