package com.symerex.client.connect.core.search.suggestion;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.ondemand.SearchRequest;

import app.client.core.common.lib.search.SuggestionListener;
import app.client.core.common.lib.session.AppSession;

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
	public AppSession appSession;
	public SuggestionListener listener;

	public SuggestionProvider(SearchRequest req, SuggestionListener listener)
	{
		this.request = req;
		// The session is taken from the core controller once at construction, so a provider keeps
		// the session current when it was created.
		this.appSession = AppManager.getPlayKey();
		this.listener = listener;
	}

}
