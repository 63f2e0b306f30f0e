/*
 * Logs at debug level, under the profile presenter's tag, that the delete-profile dialog was
 * cancelled; one shared instance serves as the dialog's cancel listener.
 */
package profile.ui.delete;

import android.content.DialogInterface;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;

/** The delete-profile dialog was cancelled: the profile stays, which is logged. */
public final class DeleteProfileCancelListener implements DialogInterface.OnCancelListener {
    /**
     * Holds no state, so this one instance can be shared.
     */
    public static final DeleteProfileCancelListener INSTANCE = new DeleteProfileCancelListener();

    @Override
    public void onCancel(DialogInterface dialog) {
        Logger2.getInstance().log(ProfilePresenter.TAG, EventConstants.LogLevel.DEBUG, "profile removal cancelled");
    }
}
