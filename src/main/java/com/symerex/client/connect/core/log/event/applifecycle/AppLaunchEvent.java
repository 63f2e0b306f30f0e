/*
 * Builds the "App Launch" log event, whose payload holds the user info and the launch info that
 * Logger2 keeps.
 */
package com.symerex.client.connect.core.log.event.applifecycle;

import com.symerex.client.connect.core.log.event.EventPayload;

import app.core.logging.LogEvent;
import app.core.logging.Logger2;

/**
 * The app was launched.
 */
public class AppLaunchEvent extends LogEvent {
    public AppLaunchEvent() {
        super("App Launch");

        EventPayload.Builder payloadBuilder = new EventPayload.Builder("App Launch");
        payloadBuilder.userInfo();
        // The launch info passed here is the object that the shared Logger2 instance holds when
        // the event is constructed.
        payloadBuilder.put(Logger2.getInstance().appLaunchInfo);
        mPayload = payloadBuilder.payload;
    }
}
