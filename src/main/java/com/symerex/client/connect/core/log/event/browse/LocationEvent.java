/*
 * Builds the "Location" log event, whose payload holds the user info and the location info from
 * Logger2's shared log context.
 */
package com.symerex.client.connect.core.log.event.browse;

import com.symerex.client.connect.core.log.event.EventPayload;

import app.core.logging.LogEvent;
import app.core.logging.Logger2;

/**
 * The location check gave a result; location info holds it.
 */
public class LocationEvent extends LogEvent {
    public LocationEvent() {
        super("Location");

        EventPayload.Builder payloadBuilder = new EventPayload.Builder("Location");
        payloadBuilder.userInfo();
        // Reads locationInfo from the LogContext that Logger2 holds, at the moment the event is
        // constructed.
        payloadBuilder.put(Logger2.getInstance().logContext.locationInfo);
        mPayload = payloadBuilder.payload;
    }
}
