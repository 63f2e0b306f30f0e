package app.di;

import android.content.Context;

import com.symerex.client.connect.core.login.ProfileManager;

import app.recents.RecentsManager;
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

    /**
     * The model is bound to a profile: when another profile becomes active (or none, on logout) it
     * goes back to the empty model, and the login sequence's end binds a new one (on the same
     * store).
     */
    @Override
    public PrefsModelProxy get() {
        PrefsModelProxy proxy = new PrefsModelProxy();
        profileManagerProvider.get().getProfileChangedObservable().subscribe(profile -> {
            if (proxy.isUsingRealModel() && (profile == null || !profile.profile_id.equals(((RecentsManager) proxy.model).profileId))) {
                proxy.model = proxy.emptyModel;
            }
        });
        return proxy;
    }
}
