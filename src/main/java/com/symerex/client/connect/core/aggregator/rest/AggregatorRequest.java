package com.symerex.client.connect.core.aggregator.rest;

import com.symerex.client.connect.core.Constants;

/**
 * What an aggregator source is asked for: the featured screen, a tile list by name, or one tile
 * by id (the identifier is the name or the id).
 */
public class AggregatorRequest {
    public final Constants.AggregatorRequestType requestType;
    public final String tileIdentifier;

    public AggregatorRequest(Constants.AggregatorRequestType requestType, String tileIdentifier) {
        this.requestType = requestType;
        this.tileIdentifier = tileIdentifier;
    }

    public Constants.AggregatorRequestType getRequestType() {
        return requestType;
    }

    public String getTileIdentifier() {
        return tileIdentifier;
    }
}
