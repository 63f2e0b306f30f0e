/*
 * Provider that gathers a Context, an AppCache and a ProfileManager from its three providers. It
 * hands them to CacheModule.provideAuthController, which picks the login plugin and wires the
 * profile lookups. Each get call makes a new auth controller.
 */
package app.di;

import android.content.Context;

import com.symerex.client.auth.AuthController;
import com.symerex.client.connect.core.login.ProfileManager;

import client.data.AppCache;

import javax.inject.Provider;

/**
 * Builds the auth controller through the cache module, which keeps its tokens.
 */
public final class AuthControllerProvider implements Provider<AuthController> {
    public final CacheModule cacheModule;
    public final Provider<Context> contextProvider;
    public final Provider<AppCache> appCacheProvider;
    public final Provider<ProfileManager> profileManagerProvider;

    public AuthControllerProvider(CacheModule cacheModule, Provider<Context> contextProvider, Provider<AppCache> appCacheProvider, Provider<ProfileManager> profileManagerProvider) {
        this.cacheModule = cacheModule;
        this.contextProvider = contextProvider;
        this.appCacheProvider = appCacheProvider;
        this.profileManagerProvider = profileManagerProvider;
    }

    @Override
    public AuthController get() {
        // Each of the three providers is asked once per call, in the order context, cache, profile
        // manager, since Java evaluates arguments left to right.
        return cacheModule.provideAuthController(contextProvider.get(), appCacheProvider.get(), profileManagerProvider.get());
    }
}
