package com.symerex.client.connect.core.log.event.screen;

import com.symerex.client.connect.core.log.event.EventPayload;
import com.symerex.client.connect.core.log.event.payload.ScreenViewInfo;

import app.core.logging.LogEvent;
import app.core.logging.Logger2;

/**
 * A screen was shown; the screen and the one before it are kept in Logger2's screen info.
 */
public class ViewedScreenEvent extends LogEvent {
    public ViewedScreenEvent(String screenName) {
        super("Viewed Screen");

        EventPayload.Builder payloadBuilder = new EventPayload.Builder("Viewed Screen");
        // The screen shown before becomes the previous one.
        ScreenViewInfo screenInfo = Logger2.getInstance().screenInfo;
        screenInfo.PreviousScreenName = screenInfo.ScreenName;
        screenInfo.ScreenName = screenName;
        payloadBuilder.userInfo();
        payloadBuilder.put(screenInfo);
        payloadBuilder.put(Logger2.getInstance().referrerInfo);
        mPayload = payloadBuilder.payload;
    }
}
