package com.symerex.client.rest.data;

import com.symerex.client.rest.data.sharedref.HintedAssetRef;
import com.symerex.client.rest.data.sharedref.SharedRefBaseObject;

import java.util.List;

/**
 * A search hit with the item found: one of a shared ref, a series, a programme, a VOD asset or a
 * channel.
 */
public class SearchHitDetails {
    public String ref_type;
    public String ref_id;
    public Result result;

    public static class Result {
        public SharedRefHit shared_ref;
        public SeriesData series;
        public ProgramData program;
        public VideoOnDemandData vod;
        public ChannelData channel;
    }

    /**
     * A shared ref found by a search, with the assets the search hints at.
     */
    public static class SharedRefHit extends SharedRefBaseObject {
        public List<HintedAssetRef> assets;
    }
}
