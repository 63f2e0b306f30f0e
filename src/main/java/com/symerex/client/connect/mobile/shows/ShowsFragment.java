/*
 * Provides the series grid screen. It creates a series data source whose page size is the largest
 * multiple of the grid's column count not above 100, and shows the items through a shows cell
 * adapter. Each query is prepared by adding universal filters and a cache policy to the search
 * fallback of a composite request.
 */
package com.symerex.client.connect.mobile.shows;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import com.symerex.client.connect.mobile.BaseContentFragment;
import com.symerex.client.rest.MobiRestConnector;

import app.content.util.ContentUtils;
import app.guide.ui.FilterManager;
import app.content.datasource.FallbackCompositeRequest;
import app.shell.screens.ContentGridAdapter;
import app.shows.ui.ShowsCellAdapter;

public class ShowsFragment extends BaseContentFragment {

    @Override
    public ContentDataSource<?> createDataSource() {
        ContentDataSource<?> dataSource = ContentUtils.createDataSource(ContentDataSource.Type.SERIES);
        int pageSize = getResources().getInteger(R.integer.poster_grid_column_count);
        // Rounding down keeps every page filling whole rows: with 3 columns, 100 % 3 is 1, so
        // pages hold 99 posters. The column count must be nonzero, or the modulo throws.
        pageSize = 100 - (100 % pageSize);
        dataSource.setPageSize(pageSize);
        return dataSource;
    }

    @Override
    public ContentGridAdapter createAdapter() {
        return new ShowsCellAdapter(getActivity(), items);
    }

    @Override
    public Object getQueryParams() {
        // Only a composite request whose fallback is a SearchRequest is accepted; any other shape
        // ends in the exception below. The search is changed in place and the composite itself is
        // returned.
        Object querryData = dataSource.defaultRequestData();
        if (querryData instanceof FallbackCompositeRequest) {
            Object delegate = ((FallbackCompositeRequest) querryData).fallbackRequest;
            if (delegate instanceof SearchRequest) {
                SearchRequest search = (SearchRequest) delegate;
                FilterManager.getInstance().addUniversalFilters(search);
                // A refresh bypasses the cache, while normal loads use the default cache time.
                String cacheControl = refreshing
                        ? "no-cache"
                        : MobiRestConnector.CACHE_TIME_DEFAULT;
                search.setCacheControl(cacheControl);
                return querryData;
            }
        }
        throw new IllegalStateException("Expecting Composite request where we first attemptpopularity & then fallback to search");
    }

    @Override
    public void reloadData() {
        refreshData();
    }
    
    @Override
    public int getLayoutResId() {
        return R.layout.shows_fragment;
    }

    @Override
    public String getFilterKey() {
        return "ShowsFragment";
    }

    @Override
    public String getScreenName(){
        return "Shows";
    }
}
