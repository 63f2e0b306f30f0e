/*
 * Handles a completed profile deletion on the main thread. It leaves fullscreen, refreshes the
 * manage profiles list and then picks where to go. If only the admin profile remains, it pops to
 * home. If the deleted profile was the active one (result code 1), it stops playback, makes an
 * announcement and pushes DefaultProfilePlaceholderFragment. Otherwise it stays on the refreshed
 * list.
 */
package profile.ui.delete;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.rest.data.Profile;

import app.playback.MediaSessionHolder;
import app.tvcontroller.MainUiController;
import app.tvcontroller.TvControllerFragment;
import e.a.a.a.a.f1.profile.DefaultProfilePlaceholderFragment;
import e.a.a.a.a.f1.profile.ManageProfilesFragment;
import e.a.a.a.a.f1.profile.ProfileSwitchedCallback;

import rx.functions.Action0;

import java.util.List;
import java.util.Objects;

public class DeleteProfileSuccessAction implements Action0 {
    public final DeleteProfileModel model;
    public final int resultCode;

    public DeleteProfileSuccessAction(DeleteProfileModel deleteProfileModel, int resultCode) {
        this.model = deleteProfileModel;
        this.resultCode = resultCode;
    }

    @Override
    public void call() {
        DeleteProfileModel.Listener listener = this.model.listener;
        int resultCode = this.resultCode;
        ProfilePresenter presenter = (ProfilePresenter) listener;
        ((TvControllerFragment) presenter.fragment).exitFullscreen();
        ManageProfilesFragment.PresenterCallback presenterCallback = (ManageProfilesFragment.PresenterCallback) presenter.callback;
        Objects.requireNonNull(presenterCallback.screen);
        // The list is refreshed before the branch, so it is current even when the screen is then
        // left.
        presenterCallback.screen.refreshProfiles();
        Objects.requireNonNull(presenter.model);
        List<Profile> profiles = ProfileManager.getInstance().getLoadedProfiles();
        // Example: after deleting one of two profiles, a single remaining profile with
        // is_admin_profile "true" takes the pop-to-home branch even when resultCode is 1. The flag
        // is a string, so any value other than "true" (ignoring case) counts as false.
        boolean isFirstProfile = profiles.size() == 1 && Boolean.parseBoolean(profiles.get(0).is_admin_profile);
        if (isFirstProfile) {
            presenterCallback = (ManageProfilesFragment.PresenterCallback) presenter.callback;
            Objects.requireNonNull(presenterCallback.screen);
            ((MainUiController) presenterCallback.screen.host).popToHomeAndShow();
        } else if (resultCode == 1) {
            presenterCallback = (ManageProfilesFragment.PresenterCallback) presenter.callback;
            Objects.requireNonNull(presenterCallback.screen);
            // Playback through the media session is stopped before another profile is picked.
            MediaSessionHolder.getInstance().mediaController.getTransportControls().stop();
            AppManager.coreController.getAccessibilityHelper().announce(AppManager.getContext().getString(R.string.accessibility_who_is_watching_with_hint));
            DefaultProfilePlaceholderFragment fragment = new DefaultProfilePlaceholderFragment();
            // The placeholder gets a switch callback built from the same presenter callback, which
            // ties a later profile switch back to the manage profiles screen.
            fragment.switchListener = new ProfileSwitchedCallback(presenterCallback);
            ((MainUiController) presenterCallback.screen.host).pushFragment(fragment, true);
        }
    }
}
