/*
 * Handles a failed profile deletion. It logs the error, leaves the fullscreen mode entered when
 * the delete started, and shows an OK-only error alert on the manage profiles screen's activity.
 * The model's listener must be a ProfilePresenter whose callback is a
 * ManageProfilesFragment.PresenterCallback, or the casts fail.
 */
package profile.ui.delete;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.log.event.EventConstants;

import app.text.CollectionUtils;
import app.error.ui.ErrorAlert;
import app.core.logging.Logger2;
import app.tvcontroller.TvControllerFragment;
import e.a.a.a.a.f1.profile.ManageProfilesFragment;

import rx.functions.Action1;

import java.util.Objects;

public class DeleteProfileErrorAction implements Action1 {
    public final DeleteProfileModel model;

    public DeleteProfileErrorAction(DeleteProfileModel deleteProfileModel) {
        this.model = deleteProfileModel;
    }

    @Override
    public void call(Object result) {
        // Action1 is used raw, so the error arrives as Object and is cast back to Throwable.
        Throwable error = (Throwable) result;
        Logger2.getInstance().log("NET003DEBUG", EventConstants.LogLevel.DEBUG, "Delete Profile Model profile remove error: {}", error);
        ProfilePresenter presenter = (ProfilePresenter) this.model.listener;
        Objects.requireNonNull(presenter);
        Logger2.getInstance().log("NET003DEBUG", EventConstants.LogLevel.DEBUG, "Error while deleting profile:", error);
        ((TvControllerFragment) presenter.fragment).exitFullscreen();
        // With a null error, only the logging and the fullscreen exit happen, and no alert is
        // shown.
        if (error != null) {
            Logger2.getInstance().log(ProfilePresenter.TAG, EventConstants.LogLevel.ERROR,
                    CollectionUtils.appendThrowableMessage(error, CollectionUtils.newBuilderWith("Error while deleting profile: ")));
            String title = CollectionUtils.stringPlusThrowable("Error while deleting profile: ", error);
            ManageProfilesFragment.PresenterCallback callback = (ManageProfilesFragment.PresenterCallback) presenter.callback;
            Objects.requireNonNull(callback);
            Logger2.getInstance().log("NET003DEBUG", EventConstants.LogLevel.DEBUG, "ManageProfilesFragment.handleError()");
            ErrorAlert.ErrorDialogBuilder errorDialogBuilder = new ErrorAlert.ErrorDialogBuilder(title);
            // The alert's title and message come from string resources, while the error itself is
            // attached as the cause.
            errorDialogBuilder.titleId = R.string.manage_recording_error_alert_title;
            errorDialogBuilder.messageId = R.string.connect_shared_profile_failed_message;
            errorDialogBuilder.useOkButton();
            errorDialogBuilder.cause = error;
            errorDialogBuilder.show(callback.screen.getActivity());
        }
    }
}
