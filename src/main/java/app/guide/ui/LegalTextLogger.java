package app.guide.ui;

import android.content.Context;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.login.LoginStatus;

/**
 * The login state the screens ask the ServiceLocator for (getLoginComponent): whether a user is
 * logged in, and whether the app is used as a guest.
 */
public class LegalTextLogger {
    public final Context context;

    public LegalTextLogger(Context context) {
        this.context = context;
    }

    public boolean isLoggedIn() {
        return AppManager.dependencies.getLoginController().getLoginStatus() == LoginStatus.LoggedIn;
    }

    /**
     * Not logged in, with guest mode on.
     */
    public boolean isGuest() {
        return !isLoggedIn() && FeatureFlags.isGuestModeEnabled();
    }
}
