/*
 * Receives the one result of the add-profile request that ProfileDetailsFragment.saveProfile
 * subscribes on the main thread. On success it leaves fullscreen and pops the details screen. On
 * failure it deselects both buttons, leaves fullscreen, logs the error with network availability,
 * and shows the save-error dialog, whose retry runs saveProfile again.
 */
package e.a.a.a.a.f1.profile;

import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.rest.data.Profile;
import com.symerex.client.util.NetworkUtil;

import app.tvcontroller.MainUiController;
import app.tvcontroller.TvControllerFragment;
import app.core.logging.Logger2;

import rx.SingleSubscriber;

public class AddProfileSubscriber extends SingleSubscriber {

    public final ProfileDetailsFragment owner;

    public AddProfileSubscriber(ProfileDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Throwable throwable) {
        // Clear the selected state on both buttons, then leave the fullscreen state that
        // saveProfile entered before sending.
        this.owner.saveButton.setSelected(false);
        this.owner.cancelButton.setSelected(false);
        ((TvControllerFragment) this.owner.channelInterface).exitFullscreen();
        Logger2.getInstance().log("NET003DEBUG", EventConstants.LogLevel.DEBUG,
                "ProfileDetailsFullViewFragment add profile error: {}, network connected: {}",
                new Object[]{throwable, NetworkUtil.isNetworkAvailable(this.owner.getContext())});

        ProfileDetailsFragment.showSaveError(
                owner,
                "adding profile: " + throwable.toString(),
                throwable);
        // Either outcome unsubscribes, which ends this single-result subscription.
        unsubscribe();
    }

    @Override
    public void onSuccess(Object arg0) {
        Profile profile = (Profile) arg0;
        ((TvControllerFragment) this.owner.channelInterface).exitFullscreen();
        ((MainUiController) this.owner.uiFragmentInterface).doPop(true);
        unsubscribe();
    }
}
