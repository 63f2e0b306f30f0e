package app.di;

import android.content.Context;

import network.ResponseCache;

import javax.inject.Provider;

/**
 * Builds the HTTP response cache on the application context.
 */
public final class ResponseCacheProvider implements Provider<ResponseCache> {
    public final RestModule restModule;
    public final Provider<Context> contextProvider;

    public ResponseCacheProvider(RestModule restModule, Provider<Context> contextProvider) {
        this.restModule = restModule;
        this.contextProvider = contextProvider;
    }

    @Override
    public ResponseCache get() {
        return restModule.provideResponseCache(contextProvider.get());
    }
}
