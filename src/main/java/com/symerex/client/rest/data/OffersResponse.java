package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

import app.vending.offers.OfferChoice;

/**
 * The offers the core service gives for a list of offer ids.
 */
public class OffersResponse {
    public List<OfferChoice.Data> offers = new ArrayList<>();
}
