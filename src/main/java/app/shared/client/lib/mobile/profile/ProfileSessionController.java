package app.shared.client.lib.mobile.profile;

import android.content.Intent;

import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.LoginListener;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.mobile.MainActivity;
import com.symerex.client.connect.mobile.profile.ProfileActivity;

/**
 * Asks for a profile at the start of a session: once logged in, an account with several
 * profiles goes to the profile selection screen; with one profile that profile is the session's.
 * MainActivity registers its listener while it is started.
 */
public final class ProfileSessionController {
    public final MainActivity activity;
    public final ProfileManager profileManager;
    public final LoginController loginController;

    public final LoginListener loginListener = new LoginListener() {
        @Override
        public void onLoggedIn() {
            if (profileManager.getProfileCount() > 1) {
                if (!activity.isFinishing()) {
                    activity.startActivity(new Intent(activity, ProfileActivity.class));
                }
            } else {
                profileManager.setProfileSelected(true);
            }
        }

        @Override
        public void onLoggedOut() {
            profileManager.setProfileSelected(false);
        }
    };

    public ProfileSessionController(MainActivity activity, ProfileManager profileManager,
                                    LoginController loginController) {
        this.activity = activity;
        this.profileManager = profileManager;
        this.loginController = loginController;
    }
}
