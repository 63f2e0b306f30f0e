/*
 * Builds the default episode search request and narrows the base search results with the
 * ContentResultMappers predicate.
 */
package app.content.datasource;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import com.symerex.client.rest.MobiRestConnector;

import app.device.DeviceCapabilities2;
import app.di.AppComponent2;

import rx.Observable;

public class EpisodeSearchSource extends BaseSearchRequestDataSource {
    public EpisodeSearchSource() {
        super(Type.EPISODE);
    }

    @Override
    public SearchRequest defaultRequestData() {
        SearchRequest searchRequest = new SearchRequest();
        // Replaced with VOD below when the device supports VOD search, so PROGRAM is only the
        // fallback.
        searchRequest.setRefType(SearchRequest.RefType.PROGRAM);
        // Fields and directions pair by position: episode number, air date and availability start
        // descend, then name ascends.
        searchRequest.setSorting("episode_number,original_air_date,start_of_availability,name", "desc,desc,desc,asc");

        String cacheTime = MobiRestConnector.CACHE_TIME_DEFAULT;
        // Left unset when there is no default cache time, keeping the request's own value.
        if (cacheTime != null) {
            searchRequest.cacheControl = cacheTime;
        }

        searchRequest.setRegions(((AppComponent2.ApiComponent) AppManager.dependencies).getEpgDmaManager().getPreferredUserRegionsCsv());

        if (DeviceCapabilities2.supportsVodSearch()) {
            searchRequest.setRefType(SearchRequest.RefType.VOD);
        }

        return searchRequest;
    }

    @Override
    public Observable<ContentData> fetch(SearchRequest searchRequest) {
        return super.fetch(searchRequest).filter(ContentResultMappers.INSTANCE);
    }
}
