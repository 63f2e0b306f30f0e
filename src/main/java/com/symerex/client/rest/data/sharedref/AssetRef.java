package com.symerex.client.rest.data.sharedref;

import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.VideoOnDemandData;

/**
 * The asset of a shared ref member: a programme or a VOD asset.
 */
public class AssetRef {
    public ProgramData program;
    public VideoOnDemandData vod;
}
