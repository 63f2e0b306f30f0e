package app.playback.checks.rules;

import android.view.Display;

import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.core.ui.alert.SimpleException;

import app.playback.checks.PlaybackCheck;

/**
 * Protected streams may only go to a secure display: an external display without the secure flag
 * fails; the device's own screen (null) passes.
 */
public class ReceiverCheck implements PlaybackCheck {
    public final Display receiver;

    public ReceiverCheck(Display receiver) {
        this.receiver = receiver;
    }

    @Override
    public Throwable check(boolean phoneMode) {
        if (receiver != null && receiver.getDisplayId() != Display.DEFAULT_DISPLAY
                && (receiver.getFlags() & Display.FLAG_SECURE) == 0) {
            return new SimpleException(ErrorType.MEDIA_ERROR, "Display is not secure");
        }
        return null;
    }
}
