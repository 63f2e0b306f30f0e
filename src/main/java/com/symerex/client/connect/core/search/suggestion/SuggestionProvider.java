package com.symerex.client.connect.core.search.suggestion;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.ondemand.SearchRequest;

import app.search.RecentSearchStore;

/**
 * Used for Autocomplete suggestions and recent searches
 * 
 */
public class SuggestionProvider
{
	public enum Type {
		
		RECENT,
		SUGGESTION;
	}

	public SearchRequest request;
	public String appSession;
	public RecentSearchStore listener;
	/** Where the completions of a typed query come from. */
	public SuggestionService searchService = new SuggestionService();

	public SuggestionProvider(SearchRequest req, RecentSearchStore listener)
	{
		this.request = req;
		// The session is taken from the core controller once at construction, so a provider keeps
		// the session current when it was created.
		this.appSession = AppManager.getPlayKey();
		this.listener = listener;
	}

}
