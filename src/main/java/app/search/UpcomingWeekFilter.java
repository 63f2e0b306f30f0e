/*
 * Narrows a search result in place to content starting in the coming week. Shared-ref search hits
 * qualify when any hinted asset starts inside the window, and other items by their program start
 * time. The same result object is returned, with its contents replaced by the kept items in their
 * original order.
 */
package app.search;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.search.SearchModel;
import com.symerex.client.rest.data.sharedref.HintedAssetRef;

import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Objects;

import rx.functions.Func1;

public final class UpcomingWeekFilter implements Func1 {
    public final SearchModel model;

    public UpcomingWeekFilter(SearchModel model) {
        this.model = model;
    }

    @Override
    public final Object call(Object obj) {
        boolean upcoming;
        SearchModel model = this.model;
        SearchModel.SearchResult searchResults = (SearchModel.SearchResult) obj;
        Objects.requireNonNull(model);
        ArrayList arrayList = new ArrayList();
        // Keeps only results starting within the next week (604800 seconds)
        for (ContentData contentData : searchResults.contents) {
            // Server time is read again for each item, so the window can move slightly across a
            // long list.
            long serverTimeSeconds = TimeUtils.serverTimeSeconds();
            if (contentData.type == ContentData.Type.SHARED_REF_SEARCH_HIT) {
                upcoming = false;
                for (HintedAssetRef hintedAssetRef : contentData.getHintedAssets()) {
                    long startTime = hintedAssetRef.start_time;
                    // Both bounds are exclusive. With server time 1000, starts from 1001 to 605799
                    // are kept, while 1000 and 605800 are not.
                    if (serverTimeSeconds < startTime && startTime < serverTimeSeconds + 604800) {
                        upcoming = true;
                        break;
                    }
                }
            } else {
                // Items of any other type are read through programData, which must be non-null for
                // them.
                long startTime = contentData.programData.start_time;
                if (serverTimeSeconds < startTime && startTime < serverTimeSeconds + 604800) {
                    upcoming = true;
                } else {
                    upcoming = false;
                }
            }
            if (upcoming) {
                arrayList.add(contentData);
            }
        }
        searchResults.contents = arrayList;
        return searchResults;
    }
}
