package app.movie.details;

import app.alert2.BaseAlert;
import app.tvcontroller.MainUiController;

/**
 * The recording-not-found alert's button: the screen of the recording that is gone closes.
 */
public final class ButtonNotFoundListener implements BaseAlert.ButtonClickListener {
    public final RecordingDetailsFragment fragment;

    public ButtonNotFoundListener(RecordingDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogButtonClicked(int id) {
        if (fragment.uiFragmentInterface != null) {
            ((MainUiController) fragment.uiFragmentInterface).doPop(true);
        }
    }
}
