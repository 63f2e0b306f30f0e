/*
 * Builds the "Emergency Alert" log event, whose payload carries the user info and the content
 * info.
 */
package com.symerex.client.connect.core.log.event.alert;

import com.symerex.client.connect.core.log.event.EventPayload;

import app.core.logging.LogEvent;

/**
 * An emergency alert was shown over the current content.
 */
public class EmergencyAlertEvent extends LogEvent {
    public EmergencyAlertEvent() {
        super("Emergency Alert");

        EventPayload.Builder payloadBuilder = new EventPayload.Builder("Emergency Alert");
        payloadBuilder.userInfo();
        payloadBuilder.contentInfo();
        // Stores the assembled payload in the field inherited from LogEvent.
        mPayload = payloadBuilder.payload;
    }
}
