package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of search (or recommendation) hits and the total number of hits.
 */
public class SearchResponse {
    public int total;
    public List<SearchHit> hits = new ArrayList<>();
}
