/*
 * Ends an alert: it restores the main player, completes the emitter that AlertRenderFunc's
 * Completable waits on, and pops the alert fragment.
 */
package app.alert;

import app.playback.DeviceCapabilities;
import app.playback.session.CustomActionSender;
import app.tvcontroller.MainUiController;

/**
 * Called when the alert ends; completes the alert and closes the alert screen.
 */
public final class PlaybackStopAction implements rx.functions.Action0 {

    public final EasAlertFragment owner;

    public PlaybackStopAction(EasAlertFragment owner) {
        this.owner = owner;
    }

    @Override public final void call() {
        final EasAlertFragment owner = this.owner;
        // With an external player a custom unmute action is sent. Otherwise, if the media
        // controller reports playback state 2, play is called through its transport controls.
        if (DeviceCapabilities.usesExternalPlayer()) {
            CustomActionSender.sendMuteAction(owner.mediaController, false);
        } else if (owner.mediaController != null) {
            if (owner.mediaController.getPlaybackState().getState() == 2) {
                owner.mediaController.getTransportControls().play();
            }
        }
        ((CompleteEmitterAction) owner.listener).emitter.onCompleted();
        ((MainUiController) owner.uiFragmentInterface).doPop(true);
    }

}
