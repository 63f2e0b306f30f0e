package app.logging.remote.sink;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;
import app.core.logging.LogEvent;

import java.util.HashMap;
import java.util.Map;

import ly.count.android.sdk.Countly;

public class CountlyEventSink extends AsyncEventSink {
    public static final String TAG = "d";

    @Override
    public void handleEvent(LogEvent event) {
        Map map = event.mPayload.mPayloadContainer;
        Logger2 logger = Logger2.getInstance();
        String tag = TAG;
        String message = event.mEventName + " : " + map;
        // Echoes every event at VERBOSE before it is recorded with a count of 1. Countly gets a
        // copy: it drops the entries it can't send from the map it is given, while the event's
        // own payload may still be read on the thread that logged it.
        logger.log(tag, EventConstants.LogLevel.VERBOSE, message, new Object[0]);
        Countly.sharedInstance().events().recordEvent(event.mEventName, new HashMap<>(map), 1);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable error) {
        // Records only the message, which may be null, not the stack trace.
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.ERROR, "Countly logging error", error.getMessage());
    }
}
