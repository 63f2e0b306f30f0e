package com.symerex.client.connect.core.search.suggestion;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import com.symerex.client.rest.GuideAPI;

import java.util.List;

import app.di.AppComponent2;
import rx.Observable;

/**
 * The search service's completions for what the user typed: the request's query, length and
 * kinds of asset go to the guide's suggest call.
 */
public class SuggestionService {
    public static final int DEFAULT_LENGTH = 10;

    public Observable<List<String>> search(SearchRequest request) {
        GuideAPI api = ((AppComponent2.ApiComponent) AppManager.dependencies).getGuideApi();
        Integer length = request.getLength();
        return api.searchSuggestions(request.getParam("q"), length != null ? length : DEFAULT_LENGTH,
                        request.getRefTypes())
                .map(response -> response.suggestions);
    }
}
