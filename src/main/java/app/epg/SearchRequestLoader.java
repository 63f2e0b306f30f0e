/*
 * Supplies the next program search for the guide loader. When LoadState has no pending request, or
 * the pending one is no longer valid, it builds a request for the next 14400-second (four-hour)
 * slice of programs on every channel from the channel source. Otherwise it reuses the pending
 * request. A new request is stored as LoadState.pending together with its slice start, and
 * nextWindowStart moves forward by the slice length, so successive builds cover back-to-back
 * slices. The search is then run on the pending request's source.
 */
package app.epg;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.epg.LiveFilter;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.ondemand.SearchRequest;

import app.tvcontroller.StringUtils;
import app.guide.ui.VendingHelper;
import app.core.logging.Logger2;

import java.util.List;

import rx.functions.Func0;

public final class SearchRequestLoader implements Func0
{
    public final FpIdProvider.LoadState outer;

    public SearchRequestLoader(FpIdProvider.LoadState outer)
    {
        this.outer = outer;
    }

    @Override
    public final Object call()
    {
        FpIdProvider.LoadState loadState = this.outer;
        Logger2.getInstance().log(FpIdProvider.TAG, EventConstants.LogLevel.DEBUG, "Loading next request...", new Object[0]);
        if (loadState.pending == null || !loadState.pending.isValid())
        {
            SearchRequest searchRequest = new SearchRequest();
            // All channel ids go into one joined refIds value, and results come back as programs
            // ordered by ascending start time.
            searchRequest.setRefIds(StringUtils.join(loadState.outer.channelSource.getChannelIds()));
            searchRequest.addParameter("drm_rights", AppManager.getPlayKey());
            searchRequest.setRefType(SearchRequest.RefType.PROGRAM);
            searchRequest.setSortOrder("start_time", "asc");
            searchRequest.addParameter("start_time", Long.toString(loadState.outer.nextWindowStart));
            searchRequest.addParameter("timeslice", Long.toString(14400L));

            LiveFilter liveFilter = loadState.outer.settings.liveFilter;
            // Only filter fields that are not blank are sent as parameters.
            if (StringUtils.isNotBlank(liveFilter.category))
            {
                searchRequest.addParameter("category", liveFilter.category);
            }
            if (StringUtils.isNotBlank(liveFilter.genre_list))
            {
                searchRequest.addParameter("genre_list", liveFilter.genre_list);
            }
            if (StringUtils.isNotBlank(liveFilter.child_protection_rating))
            {
                searchRequest.addParameter("child_protection_rating", liveFilter.child_protection_rating);
            }

            // Offer ids are sent only when offers are enabled and the vending list is not empty.
            if (loadState.outer.settings.offersEnabled)
            {
                List<String> vendingItems = VendingHelper.getVendingItems();
                if (StringUtils.isNotEmpty(vendingItems))
                {
                    searchRequest.addParameter("offer_ids", StringUtils.join(vendingItems));
                }
            }
            loadState.pending = loadState.outer.new PendingRequest(loadState.outer.nextWindowStart, searchRequest);
            // With nextWindowStart at 3600, the request covers 3600 onward for 14400 s, and the
            // next new request starts at 18000.
            loadState.outer.nextWindowStart += 14400L;
        }
        return loadState.pending.source.search(loadState.pending.request);
    }
}
