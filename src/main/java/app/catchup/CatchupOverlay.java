package app.catchup;

import app.util.TimeUtils;
import rx.Completable;

/**
 * Where the catch-up pane stands in time, counted in minutes of the day: the clock gives the
 * current minute, baseOffset the minute the catch-up window starts, and offset the half-hour slots
 * from now to a chosen channel's catch-up start (negative once it has started).
 */
public class CatchupOverlay {

    /** The current minute of the day, by the server clock. */
    public static class Clock {
        public int now() {
            return (int) ((TimeUtils.serverTimeSeconds() % 86400L) / 60L);
        }
    }

    public final CatchupFragment fragment;
    public final Clock clock = new Clock();
    public int baseOffset;
    public int offset;

    public CatchupOverlay(CatchupFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The minute from which a channel's catch-up programmes are listed: the window start when the
     * pane lists the channel, else -1.
     */
    public int computeOffset(long channelNumber, int base) {
        if (fragment.channels != null) {
            for (app.epg.guide.ChannelItem channel : fragment.channels) {
                if (channel.channelNumber == channelNumber) {
                    return base;
                }
            }
        }
        return -1;
    }

    /** Lists the pane's channels again before a channel is played from it. */
    public Completable prepare() {
        return Completable.fromAction(fragment::fill).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
