package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The VOD assets the guide answers with.
 */
public class VideoOnDemandResponse {
    public List<VideoOnDemandData> inventories = new ArrayList<>();
}
