/*
 * Movie poster grid screen. It creates a MOVIE data source whose page size is trimmed to whole
 * grid rows, and shows the items through MovieCellAdapter. Before each query it prepares the
 * fallback search request of a composite request. That search request gets the universal filters
 * and a cache-control value chosen by whether a forced refresh is in progress.
 */
package com.symerex.client.connect.mobile.movies;

import app.content.util.ContentUtils;
import app.content.datasource.FallbackCompositeRequest;
import app.guide.ui.FilterManager;
import app.shell.screens.ContentGridAdapter;
import app.ui.movies.MovieCellAdapter;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import com.symerex.client.connect.mobile.BaseContentFragment;
import com.symerex.client.rest.MobiRestConnector;

public class MoviesFragment extends BaseContentFragment {

    @Override
    public ContentDataSource<?> createDataSource() {
        ContentDataSource dataSource = ContentUtils.createDataSource(ContentDataSource.Type.MOVIE);
        int columns = getResources().getInteger(R.integer.poster_grid_column_count);
        int limit = 100;
        // page size rounded down to whole grid rows
        int size = limit - limit % columns;
        // With a column count of 3, the size is 100 - 100 % 3 = 99, which is 33 full rows; with 4
        // columns it stays at 100.
        dataSource.setPageSize(size);
        return dataSource;
    }

    @Override
    public ContentGridAdapter createAdapter() {
        return new MovieCellAdapter(getActivity(), items);
    }

    @Override
    public Object getQueryParams() {
        Object requestData = dataSource.defaultRequestData();
        // Only a FallbackCompositeRequest whose fallback is a SearchRequest is accepted; any other
        // request shape, including null, reaches the exception below.
        if (requestData instanceof FallbackCompositeRequest) {
            FallbackCompositeRequest compositeRequest = (FallbackCompositeRequest) requestData;
            if (compositeRequest.fallbackRequest instanceof SearchRequest) {
                SearchRequest searchRequest = (SearchRequest) compositeRequest.fallbackRequest;
                // The filters and cache control are written into the fallback request object in
                // place, and that same composite object is returned.
                FilterManager.getInstance().addUniversalFilters(searchRequest);
                String cacheControl;
                // A forced refresh bypasses caching with "no-cache"; otherwise the connector's
                // default cache time is used.
                if (forceRefresh) {
                    cacheControl = "no-cache";
                } else {
                    cacheControl = MobiRestConnector.CACHE_TIME_DEFAULT;
                }

                // If the chosen value is null, the request's existing cacheControl is left as it
                // was.
                if (cacheControl != null) {
                    searchRequest.cacheControl = cacheControl;
                }
                return requestData;
            }
        }
        throw new IllegalStateException("Expecting Composite request where we first attempt" +
                "popularity & then fallback to search");
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.movies_fragment;
    }

    @Override
    public String getFragmentTag() {
        return "MoviesFragment";
    }

    @Override
    public String getPageName() {
        return "Movies";
    }
}
