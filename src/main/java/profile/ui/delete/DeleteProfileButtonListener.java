/*
 * Runs when a button of the delete profile dialog is pressed. For the positive button, it enters
 * fullscreen, ends any earlier delete request held by the model, and starts removing the profile.
 * The results are handled on the Android main thread by DeleteProfileSuccessAction and
 * DeleteProfileErrorAction. Other buttons do nothing.
 */
package profile.ui.delete;

import app.alert2.BaseAlert;
import app.tvcontroller.TvControllerFragment;

import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.rest.data.Profile;

import java.util.Objects;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public final class DeleteProfileButtonListener implements BaseAlert.ButtonClickListener {
    public final ProfilePresenter presenter;
    public final Profile profile;

    @Override
    public final void onDialogButtonClicked(int which) {
        ProfilePresenter profilePresenter = this.presenter;
        Profile profile = this.profile;
        Objects.requireNonNull(profilePresenter);
        // Only the positive button deletes the profile
        if (which == -1) {
            ((TvControllerFragment) profilePresenter.fragment).enterFullscreen();
            DeleteProfileModel deleteProfileModel = profilePresenter.model;
            // The model keeps only one delete request; unsubscribing the earlier one stops its
            // success or error action from running.
            Subscription previousSubscription = deleteProfileModel.subscription;
            if (previousSubscription != null) {
                previousSubscription.unsubscribe();
            }
            ProfileManager profileManager = ProfileManager.getInstance();
            // 1 when the active profile is deleted, 2 otherwise
            int resultCode = profileManager.getActiveProfileId().equals(profile.profile_id) ? 1 : 2;
            // observeOn moves both callbacks to the main thread, where they change fragments and
            // show dialogs.
            deleteProfileModel.subscription = profileManager.removeProfile(profile.profile_id).observeOn(AndroidSchedulers.mainThread()).subscribe(new DeleteProfileSuccessAction(deleteProfileModel, resultCode), new DeleteProfileErrorAction(deleteProfileModel));
        }
    }

    public DeleteProfileButtonListener(ProfilePresenter profilePresenter, Profile profile) {
        this.presenter = profilePresenter;
        this.profile = profile;
    }
}
