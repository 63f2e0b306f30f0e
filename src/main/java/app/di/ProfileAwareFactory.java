package app.di;

import app.recovery.ProfileRecoveryWatcher;

import com.symerex.client.connect.core.login.ProfileManager;

import javax.inject.Provider;

/**
 * A factory to hold reference to the profile manager and instantiate a new instance of profile recovery watcher
 */
public final class ProfileAwareFactory implements Provider<ProfileRecoveryWatcher> {
    public final AppModule appModule;
    public final Provider<ProfileManager> profileManagerProvider;

    public ProfileAwareFactory(AppModule appModule, Provider<ProfileManager> profileManagerProvider) {
        this.appModule = appModule;
        this.profileManagerProvider = profileManagerProvider;
    }

    /**
     * get function implementation to return new instance on every call
     *
     * @return a new instance of profile recovery watcher
     */
    @Override
    public ProfileRecoveryWatcher get() {
        // Every call asks the provider for the profile manager again, so the watcher gets whatever
        // instance that provider hands out at that moment, and each call builds a separate
        // watcher.
        return new ProfileRecoveryWatcher(profileManagerProvider.get());
    }
}
