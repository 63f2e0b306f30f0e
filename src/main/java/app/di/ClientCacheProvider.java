package app.di;

import android.content.Context;

import com.symerex.client.cache.ObjectboxClientCache;

import app.cache.ClientCache;

import javax.inject.Provider;

/**
 * Builds the client's response cache on the application context; entries live CACHE_TIMEOUT_SECONDS.
 */
public final class ClientCacheProvider implements Provider<ClientCache> {

    /** How long a cached response stays fresh. */
    public static final int CACHE_TIMEOUT_SECONDS = 300;

    public final AppModule appModule;
    public final Provider<Context> contextProvider;

    public ClientCacheProvider(AppModule appModule, Provider<Context> contextProvider) {
        this.appModule = appModule;
        this.contextProvider = contextProvider;
    }

    @Override
    public ClientCache get() {
        return new ObjectboxClientCache(contextProvider.get(), CACHE_TIMEOUT_SECONDS);
    }
}
