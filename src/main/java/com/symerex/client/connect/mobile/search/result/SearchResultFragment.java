package com.symerex.client.connect.mobile.search.result;

/**
 * The mobile search's results: one row per kind of result for the keyword the search screen
 * hands it.
 */
public class SearchResultFragment extends BaseSearchFragment {
    @Override
    public String getScreenName() {
        return "Search/Results";
    }
}
