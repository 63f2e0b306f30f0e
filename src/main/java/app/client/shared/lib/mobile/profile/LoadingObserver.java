package app.client.shared.lib.mobile.profile;

import androidx.lifecycle.Observer;

import com.symerex.client.connect.mobile.profile.ProfileActivity;

/** Shows the picker's spinner, and blocks its profiles, while a switch is under way. */
public final class LoadingObserver implements Observer<Boolean> {
    public final ProfileActivity activity;

    public LoadingObserver(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Boolean loading) {
        boolean busy = Boolean.TRUE.equals(loading);
        activity.setSpinnerVisible(busy);
        activity.setProfilesClickable(!busy);
    }
}
