package app.di;

import android.content.Context;

import com.symerex.client.auth.AuthController;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.login.mobiidm.MobiAuthPlugin;
import com.symerex.client.connect.core.login.mobiidm.SinglePassAuthPlugin;
import com.symerex.client.connect.core.login.mobiidm.TwoPassAuthPlugin;

import app.guide.ui.ClientConfig2;
import app.guide.ui.ContentUtils;
import client.data.AppCache;
import lib.auth.session.core.AuthConfiguration;
import lib.auth.session.core.ProfileProvider;

/**
 * Module of the stored session: the token store and the auth controller that keeps it.
 */
public final class CacheModule {

    public AppCache provideAppCache() {
        return new AppCache();
    }

    /**
     * The auth controller, logging in through the single- or two-pass plugin as the client config
     * says, with its tokens in the app cache and for the profile manager's active profile.
     */
    public AuthController provideAuthController(Context context, AppCache appCache, ProfileManager profileManager) {
        MobiAuthPlugin plugin = ContentUtils.isSinglePassAuthSupported()
                ? new SinglePassAuthPlugin() : new TwoPassAuthPlugin(context);
        ProfileProvider profiles = new ProfileProvider() {
            @Override
            public String getCurrentProfileId() {
                String id = profileManager.getActiveProfileId();
                return id.isEmpty() ? null : id;
            }

            @Override
            public boolean isAdminProfile() {
                return profileManager.getActiveProfile() != null
                        && Boolean.parseBoolean(profileManager.getActiveProfile().is_admin_profile);
            }

            @Override
            public String getCurrentExternalIp() {
                return profileManager.getExtIp();
            }
        };
        return new AuthController(new AuthConfiguration(context,
                () -> AppManager.coreController.getSecondaryConnector(), plugin, profiles,
                () -> AppManager.coreController.getSecondaryConnector(), () -> plugin,
                AppManager.environment, appCache, error -> false, ClientConfig2::getSecureHost));
    }
}
