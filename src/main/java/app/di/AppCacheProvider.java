package app.di;

import client.data.AppCache;

import javax.inject.Provider;

/**
 * Supplies the app cache of the cache module.
 */
public final class AppCacheProvider implements Provider<AppCache> {
    public final CacheModule cacheModule;

    public AppCacheProvider(CacheModule cacheModule) {
        this.cacheModule = cacheModule;
    }

    @Override
    public AppCache get() {
        return cacheModule.provideAppCache();
    }
}
