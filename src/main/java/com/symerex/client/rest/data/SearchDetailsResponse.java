package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of detailed search hits, the total number of hits, and the facets (navigators) of the
 * result.
 */
public class SearchDetailsResponse {
    public int total;
    public List<SearchHitDetails> hits = new ArrayList<>();
    public List<Navigator> navigators = new ArrayList<>();
}
