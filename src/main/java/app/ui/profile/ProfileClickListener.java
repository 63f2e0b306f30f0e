/*
 * Starts switching to the clicked profile: it stops the profile list from taking clicks, shows the
 * spinner, and asks the activity's view model to select that profile by id.
 */
package app.ui.profile;

import android.view.View;

import com.symerex.client.connect.mobile.profile.ProfileActivity;
import com.symerex.client.rest.data.Profile;

public final class ProfileClickListener implements View.OnClickListener {

    public final ProfileSelectionAdapter parent;

    public final Profile profile;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ProfileSelectionAdapter adapter = parent;
        Profile profile = this.profile;
        // The adapter's listener must be a ProfileActivity; otherwise this cast throws a
        // ClassCastException.
        ProfileActivity activity = (ProfileActivity) adapter.listener;
        String profileId = profile.profile_id;
        // Clicks are turned off before the selection request is made, so further taps cannot start
        // another selection while it runs.
        activity.setProfilesClickable((Boolean) false);
        activity.setSpinnerVisible(true);
        activity.viewModel.selectProfile(profileId);
    }

    public ProfileClickListener(ProfileSelectionAdapter adapter, Profile profile) {
        this.parent = adapter;
        this.profile = profile;
    }
}
