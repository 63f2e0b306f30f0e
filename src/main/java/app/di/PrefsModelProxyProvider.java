package app.di;

import android.content.Context;

import com.symerex.client.connect.core.login.ProfileManager;

import personalization.prefs.PrefsModelProxy;

import javax.inject.Provider;

/**
 * Builds the preferences model on the application context and the profile manager.
 */
public final class PrefsModelProxyProvider implements Provider<PrefsModelProxy> {
    public final ApiModule apiModule;
    public final Provider<Context> contextProvider;
    public final Provider<ProfileManager> profileManagerProvider;

    public PrefsModelProxyProvider(ApiModule apiModule, Provider<Context> contextProvider, Provider<ProfileManager> profileManagerProvider) {
        this.apiModule = apiModule;
        this.contextProvider = contextProvider;
        this.profileManagerProvider = profileManagerProvider;
    }

    @Override
    public PrefsModelProxy get() {
        return new PrefsModelProxy();
    }
}
