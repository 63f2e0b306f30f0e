/*
 * Observes a finished profile selection. It refreshes the stored last logged-in profile, hides the
 * spinner, marks a profile as selected in the injected profile manager, lets the profile list take
 * clicks again, and closes the activity, with finish as the last step.
 */
package app.ui.profile;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.mobile.profile.ProfileActivity;
import com.symerex.client.rest.data.Profile;

import app.di.AppComponent2;

import androidx.lifecycle.Observer;

public final class ProfileSelectedAction implements Observer {

    public final ProfileActivity activity;

    @Override
    public final void onChanged(Object data) {
        ProfileActivity activity = this.activity;
        Profile profile = (Profile) data;
        int i = ProfileActivity.DEFAULT_VALUE;
        ProfileManager.getInstance().clearLastLoggedInProfile();
        // The setter takes no argument, so the value it stores comes from ProfileManager itself,
        // not from the observed profile.
        ProfileManager.setLastLoggedInProfile();
        activity.setSpinnerVisible(false);
        ((AppComponent2.ApiComponent) AppManager.dependencies).getProfileManager().setProfileSelected(true);
        activity.setProfilesClickable((Boolean) true);
        activity.finish();
    }

    public ProfileSelectedAction(ProfileActivity activity) {
        this.activity = activity;
    }
}
