package app.core.logging;

import com.symerex.client.connect.core.log.event.EventPayload;

/**
 * One analytics event: its name and the payload built for it. Events are published on
 * Logger2's event bus, and the event sinks deliver them.
 */
public class LogEvent {

    public final String mEventName;

    public EventPayload mPayload;

    public LogEvent(String eventName) {
        mEventName = eventName;
    }

    @Override
    public String toString() {
        return mEventName + " : " + mPayload;
    }
}
