/*
 * Takes a chosen profile id and asks the login controller to switch the active profile. It then
 * reports the outcome to the main activity's side menu on the main thread.
 */
package app.shared.client.lib.mobile;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.mobile.MainActivity;

import app.core.logging.Logger2;
import app.di.AppComponent2;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The side menu's pick of another profile: switches the session's tokens to it, then hands the
 * new active profile to the menu (or takes the menu's progress down when the switch fails).
 */
public final class ProfileSwitchAction implements Action1<String> {
    public final MainActivity activity;

    public ProfileSwitchAction(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(String profileId) {
        // The controllers come from the app-wide dependency holder. The cast expects the API
        // component and throws ClassCastException for any other.
        AppComponent2.ApiComponent component = (AppComponent2.ApiComponent) AppManager.dependencies;
        LoginController loginController = component.getLoginController();
        ProfileManager profileManager = component.getProfileManager();
        // Results move to the main thread before any view is touched.
        loginController.switchActiveProfile(profileId, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> {
                    // The menu may be gone by the time the switch finishes, so both callbacks
                    // check it. The new profile is read from the profile manager, not from the
                    // emitted status.
                    if (activity.menuLayout != null) {
                        activity.menuLayout.onProfileSwitched(profileManager.getActiveProfile());
                    }
                }, error -> {
                    // On failure the error's message is logged and the menu's progress is taken
                    // down. Nothing is retried.
                    Logger2.getInstance().log(MainActivity.TAG, EventConstants.LogLevel.ERROR,
                            "Profile switch failed: {}", error.getMessage());
                    if (activity.menuLayout != null) {
                        activity.menuLayout.dismissProgress();
                    }
                });
    }
}
