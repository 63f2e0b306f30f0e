/*
 * Only the boolean decides what happens; the state value is ignored.
 */
package app.recording.presenters;

import app.core.recordings.ActionCallback;
import app.tvcontroller.MainUiController;

/**
* Pops the current screen once the callback reports true.
*/
public final class PlayerStateListener implements ActionCallback {
    public final RecordingOptionsPresenter presenter;

    public PlayerStateListener(RecordingOptionsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onActionComplete(boolean playing, int state) {
        RecordingOptionsPresenter action = presenter;
        // A false result leaves the screen in place. The row source must be a MainUiController for
        // this cast to succeed.
        if(playing) {
            ((MainUiController)action.rowSource).doPop(true);
        }

    }
}
