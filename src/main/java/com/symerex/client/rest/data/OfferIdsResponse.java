package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The ids of the offers the server answers with.
 */
public class OfferIdsResponse {
    public List<String> offer_ids = new ArrayList<>();
}
