/*
 * Builds the "Search Result Selected" log event, whose payload combines the user info, the content
 * info and the navigation and referrer info held by Logger2.
 */
package com.symerex.client.connect.core.log.event.browse;

import com.symerex.client.connect.core.log.event.EventPayload;

import app.core.logging.LogEvent;
import app.core.logging.Logger2;

/**
 * The user picked a search result; the content and navigation info describe it.
 */
public class SearchResultSelectedEvent extends LogEvent {
    public SearchResultSelectedEvent() {
        super("Search Result Selected");

        EventPayload.Builder payloadBuilder = new EventPayload.Builder("Search Result Selected");
        payloadBuilder.userInfo();
        payloadBuilder.contentInfo();
        // Both navigation info and referrer info come from the Logger2 instance when this
        // constructor runs.
        payloadBuilder.put(Logger2.getInstance().navigationInfo);
        payloadBuilder.put(Logger2.getInstance().referrerInfo);
        mPayload = payloadBuilder.payload;
    }
}
