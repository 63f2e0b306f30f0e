/*
 * Provider that builds a new ProfileManager per get call on the config returned by
 * ClientConfig.getInstance.
 */
package app.di;

import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.util.clientconfig.ClientConfig;

import javax.inject.Provider;

/**
 * Builds the profile manager on the client config.
 */
public final class ProfileManagerProvider implements Provider<ProfileManager> {
    public final AppModule appModule;

    public ProfileManagerProvider(AppModule appModule) {
        this.appModule = appModule;
    }

    @Override
    public ProfileManager get() {
        // The config is read from the static accessor, not from an injected ClientConfig provider
        // as ContentRowStoreProvider does.
        return new ProfileManager(ClientConfig.getInstance());
    }
}
