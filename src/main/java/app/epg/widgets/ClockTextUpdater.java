package app.epg.widgets;

import android.widget.TextView;

import java.util.Date;

import app.util.TimeUtils;
import rx.functions.Action1;

/**
 * Sets the clock text to the current server time on every tick of the clock.
 */
public final class ClockTextUpdater implements Action1<Long> {
    public final TextView clockView;

    public ClockTextUpdater(TextView clockView) {
        this.clockView = clockView;
    }

    @Override
    public final void call(Long _timeOfEvent) {
        TextView clockView = this.clockView;
        // A null view is skipped so a clock started without a view does not throw on every tick.
        if (clockView != null) {
            Date now = new Date(TimeUtils.serverTimeMillis());
            clockView.setText(TimeUtils.formatDate(TimeUtils.timePattern, now));
        }
    }
}
