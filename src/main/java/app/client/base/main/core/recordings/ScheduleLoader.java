package app.client.base.main.core.recordings;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;

import rx.Subscriber;

/**
 * Loads the recording schedule once: a holder keeps the load's state.
 */
public final class ScheduleLoader {
    public static final String TAG = "ScheduleLoader";

    private ScheduleLoader() {
    }

    /** Holds one schedule load's state. */
    public static final class Holder {
        public final State state = new State();
    }

    /** Follows the load: loaded once it has completed. */
    public static final class State extends Subscriber<Object> {
        public volatile boolean loaded;

        @Override
        public void onNext(Object value) {
        }

        @Override
        public void onCompleted() {
            loaded = true;
        }

        @Override
        public void onError(Throwable error) {
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.ERROR, "Schedule load failed: {}", error);
        }
    }
}
