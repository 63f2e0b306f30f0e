/*
 * Builds the "Search" log event, whose payload holds the user info and a SearchInfo that carries
 * the query text.
 */
package com.symerex.client.connect.core.log.event.browse;

import com.symerex.client.connect.core.log.event.EventPayload;
import com.symerex.client.connect.core.log.event.payload.SearchInfo;

import app.core.logging.LogEvent;

/**
 * The user searched for a query.
 */
public class SearchEvent extends LogEvent {
    public SearchEvent(String query) {
        super("Search");

        EventPayload.Builder payloadBuilder = new EventPayload.Builder("Search");
        SearchInfo searchInfo = new SearchInfo();
        // The query goes into SearchValue exactly as given, including null or an empty string.
        searchInfo.SearchValue = query;
        payloadBuilder.userInfo();
        payloadBuilder.put(searchInfo);
        mPayload = payloadBuilder.payload;
    }
}
