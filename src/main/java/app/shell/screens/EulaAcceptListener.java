/*
 * Records EULA acceptance when the dialog's accept button is clicked. With an active profile, it
 * sets the profile's eula_accepted field and sends the update through the profile manager's Rx
 * call, with separate error and after-terminate handlers. Without one, it stores acceptance in the
 * local preference store. In both cases the activity then logs a screen view.
 */
package app.shell.screens;

import android.content.DialogInterface;

import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.rest.data.Profile;

import app.content.util.AppConstants;
import app.guide.ui.PreferenceStore;

import rx.functions.Actions;

public final class EulaAcceptListener implements DialogInterface.OnClickListener {
    public final AppConstants activity;

    public EulaAcceptListener(AppConstants activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppConstants activity = this.activity;
        ProfileManager instance = ProfileManager.getInstance();
        Profile profile = instance.getActiveProfile();
        if (profile != null) {
            // The field is a string, so acceptance is written as the text true.
            profile.eula_accepted = "true";
            // The update result is observed on the scheduler returned by rx.android.schedulers.AndroidSchedulers.mainThread(); its errors
            // go to the handler.
            instance.updateProfile(profile)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnError(ProfileUpdateErrorHandler.INSTANCE)
                .doAfterTerminate(EulaStoreAction.INSTANCE)
                .subscribe(Actions.empty(), Actions.empty());
        } else {
            PreferenceStore preferenceStore = PreferenceStore.getInstance();
            preferenceStore.setEulaAccepted(true);
        }
        // Runs in both branches and is not sequenced after the result of the profile update
        // subscribed above.
        activity.logScreenView();
    }
}
