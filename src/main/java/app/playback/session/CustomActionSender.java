package app.playback.session;

import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;

/**
 * Utility class for sending custom controller actions for the MediaSessionController.
 */
public class CustomActionSender {

    public static MediaControllerCompat.Callback callback;

    public final MediaSessionController session;

    public CustomActionSender(MediaSessionController session) {
        this.session = session;
    }

    /**
     * Sends the mute state custom action.
     *
     * @param controller media controller to send action to
     * @param muted      the mute state for the action to declare
     */
    public static void sendMuteAction(MediaControllerCompat controller, boolean muted) {
        Bundle extra = new Bundle();
        extra.putBoolean("muteState", muted);

        controller.getTransportControls().sendCustomAction("muteCustomAction", extra);
    }

    public static void sendAutoResumeAction(MediaControllerCompat controller, boolean enabled) {
        Bundle extra = new Bundle();
        extra.putBoolean("autoResumeState", enabled);

        controller.getTransportControls().sendCustomAction("autoResumeCustomAction", extra);
    }

    /**
     * Sends the closed captioning state custom action.
     *
     * @param controller media controller to send action to
     * @param active     the closed captioning state for the action to declare
     */
    public static void sendCcAction(MediaControllerCompat controller, boolean active) {
        if (controller == null) {
            return;
        }

        Bundle extra = new Bundle();

        extra.putBoolean("ccState", active);
        controller.getTransportControls().sendCustomAction("ccCustomAction", extra);
    }
}
