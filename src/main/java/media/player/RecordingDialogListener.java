/*
 * Shared dialog button listener whose handler ignores the button id and takes no action.
 */
package media.player;

import app.alert2.BaseAlert;

public final class RecordingDialogListener implements BaseAlert.ButtonClickListener {
    public static final RecordingDialogListener INSTANCE = new RecordingDialogListener();

    @Override
    public final void onDialogButtonClicked(int buttonId) {
        String tag = ResolutionErrorHandler.TAG;
    }
}
