/*
 * Forwards profile switches from the profile menu to the login status controller: each time a
 * profile is switched, it calls selectProfile on the stored controller and ignores which Profile
 * was passed.
 */
package app.tvcontroller;

import com.symerex.client.connect.tv.LoginStatusChangeController;
import com.symerex.client.rest.data.Profile;

import e.a.a.a.a.f1.profile.DefaultProfileMenuFragment.ProfileSwitchListener;

public final class LoginChangeListener implements ProfileSwitchListener {
    public final LoginStatusChangeController controller;

    public LoginChangeListener(LoginStatusChangeController loginStatusChangeController) {
        this.controller = loginStatusChangeController;
    }

    @Override
    public final void onProfileSwitched(Profile profile) {
        this.controller.selectProfile();
    }
}
