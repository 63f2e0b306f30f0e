package welrimex.clock;

import java.util.Map;

import app.core.Callback;
import media.heartbeat.sdk.core.Logger;

/**
 * Owns the heartbeat clock and hands each tick event the clock fires (e.g. "main.tick", with its
 * name, interval and tick count) to the event handler it was made with.
 */
public class HeartbeatTracker {
    public final HeartbeatClock clock;
    public final Logger logger;
    public final Callback eventHandler;

    public HeartbeatTracker(Logger logger, Callback eventHandler) {
        this.logger = logger;
        this.eventHandler = eventHandler;
        this.clock = new HeartbeatClock(this, logger);
    }

    public void triggerEvent(String label, Map<String, Object> data) {
        logger.debug(HeartbeatTracker.class.getSimpleName(), "#triggerEvent() > " + label);
        if (eventHandler != null) {
            eventHandler.call(data);
        }
    }
}
