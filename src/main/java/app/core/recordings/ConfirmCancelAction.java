package app.core.recordings;

import com.itv.tv.platform.R;

/** Asks before a series recording is stopped. */
public final class ConfirmCancelAction extends ConfirmAlert {
    public static final ConfirmCancelAction INSTANCE = new ConfirmCancelAction();

    private ConfirmCancelAction() {
        super(R.string.stop_series_recording_alert_title);
    }
}
