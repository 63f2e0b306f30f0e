package com.symerex.client.rest.data;

/**
 * An offer (package) that entitles its buyers to a channel or an asset.
 */
public class OfferInfo {
    public String offer_id;
}
