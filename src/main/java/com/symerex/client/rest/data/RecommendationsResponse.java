package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of recommended items with their details, and the total number of recommendations.
 */
public class RecommendationsResponse {
    public int total;
    public List<SearchHitDetails> hits = new ArrayList<>();
}
