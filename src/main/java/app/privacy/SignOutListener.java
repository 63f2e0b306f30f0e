/*
 * Acts on the sign-out confirmation dialog's button clicks, doing work only for button -1. It logs
 * and tracks the confirmation screen, records the last logged-in profile and marks authentication
 * as user-initiated. It then chains three steps: disabling auto sign-in in the smart lock store,
 * running LogoutAction, and receiving completion in LogoutCompleteAction.
 */
package app.privacy;

import android.app.Activity;

import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.log.event.screen.ViewedScreenEvent;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.login.SmartLockStoreKt;

import app.core.analytics.ScreenViewTracker;
import app.core.logging.Logger2;
import app.alert2.BaseAlert;

public final class SignOutListener implements BaseAlert.ButtonClickListener {
    public final SettingsMenuFragment fragment;
    public final Activity activity;

    public SignOutListener(SettingsMenuFragment settingsMenuFragment, Activity activity) {
        this.fragment = settingsMenuFragment;
        this.activity = activity;
    }

    @Override
    public final void onDialogButtonClicked(int n) {
        // -1 is the positive ("yes") button of the sign out dialog
        if (n == -1) {
            Logger2 logManager = Logger2.getInstance();
            logManager.log("ProfileMenuFragment", EventConstants.LogLevel.INFO,
                    "User elected to logout, calling performLogoutSequence()", new Object[0]);
            ScreenViewTracker.trackScreenView("Settings/Sign Out Confirmation");
            Logger2 screenLogManager = Logger2.getInstance();
            ViewedScreenEvent event = new ViewedScreenEvent("Settings/Sign Out Confirmation");
            screenLogManager.eventBus.events.onNext(event);
            ProfileManager.setLastLoggedInProfile();
            Logger2.getInstance().logContext.userInfo.UserInitiatedAuth = "Yes";
            // onErrorComplete turns a failure to disable auto sign-in into completion, so the
            // logout still runs. observeOn moves only the final completion callback onto the main
            // thread.
            SmartLockStoreKt.getSmartLockStore(this.activity).disableAutoSignIn().onErrorComplete()
                    .andThen(rx.Completable.fromEmitter(new LogoutAction(this.fragment))).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new LogoutCompleteAction(this.fragment));
        }
    }
}
