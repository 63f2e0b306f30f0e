/*
 * Handles the one result of the update request from ProfileDetailsFragment.saveProfile, delivered
 * on the main thread. Success leaves fullscreen and pops back to the list. Failure deselects the
 * buttons, leaves fullscreen, logs the error with network availability, and shows the retry
 * dialog.
 */
package e.a.a.a.a.f1.profile;

import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.rest.data.Profile;
import com.symerex.client.util.NetworkUtil;

import app.tvcontroller.MainUiController;
import app.tvcontroller.TvControllerFragment;
import app.core.logging.Logger2;

import rx.SingleSubscriber;

public class UpdateProfileSubscriber extends SingleSubscriber {

    public final ProfileDetailsFragment owner;

    public UpdateProfileSubscriber(ProfileDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Throwable throwable) {
        owner.saveButton.setSelected(false);
        owner.cancelButton.setSelected(false);
        ((TvControllerFragment) owner.channelInterface).exitFullscreen();
        Logger2.getInstance().log("NET003DEBUG", EventConstants.LogLevel.DEBUG,
                "ProfileDetailsFullViewFragment update profile error: {}, network connected: {}",
                new Object[]{throwable, NetworkUtil.isNetworkAvailable(owner.getContext())});

        // The held profile already carries the new name. A retry through SaveProfileAction
        // re-reads the field and sends the update again.
        ProfileDetailsFragment.showSaveError(
                this.owner,
                "updating profile: " + throwable.toString(),
                throwable);
        unsubscribe();
    }

    @Override
    public void onSuccess(Object arg0) {
        Profile profile = (Profile) arg0;
        ((TvControllerFragment) this.owner.channelInterface).exitFullscreen();
        ((MainUiController) owner.uiFragmentInterface).doPop(true);
        unsubscribe();
    }
}
