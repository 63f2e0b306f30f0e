package app.core.recordings;

import com.itv.tv.platform.R;

/** Asks before the recording of a series already recorded on the channel is stopped. */
public final class ConfirmRecordAction extends ConfirmAlert {
    public static final ConfirmRecordAction INSTANCE = new ConfirmRecordAction();

    private ConfirmRecordAction() {
        super(R.string.series_already_recorded_alert_title);
    }
}
