package app.movie.details;

import android.content.DialogInterface;

import app.tvcontroller.MainUiController;

/**
 * Cancelling the recording-not-found alert closes the screen of the recording that is gone too.
 */
public final class CancelNotFoundListener implements DialogInterface.OnCancelListener {
    public final RecordingDetailsFragment fragment;

    public CancelNotFoundListener(RecordingDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (fragment.uiFragmentInterface != null) {
            ((MainUiController) fragment.uiFragmentInterface).doPop(true);
        }
    }
}
