/*
 * Builds the "Content Filter Set" log event: user info plus the navigation info that Logger2
 * holds, which carries the chosen filters.
 */
package com.symerex.client.connect.core.log.event.browse;

import com.symerex.client.connect.core.log.event.EventPayload;

import app.core.logging.LogEvent;
import app.core.logging.Logger2;

/**
 * The user set the guide filters; navigation info holds them.
 */
public class ContentFilterSetEvent extends LogEvent {
    public ContentFilterSetEvent() {
        super("Content Filter Set");

        EventPayload.Builder payloadBuilder = new EventPayload.Builder("Content Filter Set");
        payloadBuilder.userInfo();
        // The navigation info is taken from the Logger2 instance at construction time.
        payloadBuilder.put(Logger2.getInstance().navigationInfo);
        mPayload = payloadBuilder.payload;
    }
}
