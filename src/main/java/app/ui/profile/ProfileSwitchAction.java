/*
 * An Rx action that switches the activity to a fixed profile id. It stops the profile list from
 * taking clicks, shows the spinner and asks the view model to select that profile, the same steps
 * ProfileClickListener performs on a row click.
 */
package app.ui.profile;

import com.symerex.client.connect.mobile.profile.ProfileActivity;

public final class ProfileSwitchAction implements rx.functions.Action0 {

    public final ProfileActivity activity;

    public final String profileId;

    @Override
    public final void call() {
        ProfileActivity activity = this.activity;
        String profileId = this.profileId;
        activity.setProfilesClickable((Boolean) false);
        activity.setSpinnerVisible(true);
        activity.viewModel.selectProfile(profileId);
    }

    public ProfileSwitchAction(ProfileActivity activity, String profileId) {
        this.activity = activity;
        this.profileId = profileId;
    }
}
