package app.di;

import android.content.Context;

import java.util.Objects;

import javax.inject.Provider;

import okhttp3.Cache;

/**
 * A factory to hold reference to the rest module and the context and provide the HTTP response
 * cache that the rest connectors share
 */
public final class ResponseCacheProvider implements Provider<Cache> {
    public final RestModule restModule;
    public final Provider<Context> contextProvider;

    public ResponseCacheProvider(RestModule restModule, Provider<Context> contextProvider) {
        this.restModule = restModule;
        this.contextProvider = contextProvider;
    }

    @Override
    public Cache get() {
        Cache cache = restModule.provideResponseCache(contextProvider.get());
        Objects.requireNonNull(cache, "Cannot return null from a non-@Nullable @Provides method");
        return cache;
    }
}
