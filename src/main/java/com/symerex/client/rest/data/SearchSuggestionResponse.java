package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The completions the search service suggests for a typed query.
 */
public class SearchSuggestionResponse {
    public List<String> suggestions = new ArrayList<>();
}
