/*
 * Maps a search response to the list of channels found in its hits, writing the given region into
 * each channel object before adding it.
 */
package app.epg.guide;

import com.symerex.client.rest.data.ChannelData;
import com.symerex.client.rest.data.SearchDetailsResponse;
import com.symerex.client.rest.data.SearchHitDetails;

import java.util.ArrayList;

/**
 * Extracts the channels from search results and tags them with the region.
 */
public final class SearchResultMapper implements rx.functions.Func1 {

    public final String region;

    public SearchResultMapper(String region) {
        this.region = region;
    }

    @Override
    public final Object call(Object searchDetailsResponse) {
        SearchDetailsResponse res = (SearchDetailsResponse) searchDetailsResponse;
        ArrayList<Object> list = new ArrayList<>(res.hits.size());
        for (SearchHitDetails hit : res.hits) {
            ChannelData channel = hit.result.channel;
            // Hits without a channel are skipped, so the list can hold fewer entries than hits,
            // although its capacity is sized for all of them.
            if (channel != null) {
                channel.region = region;
                list.add(channel);
            }
        }
        return list;
    }
}
