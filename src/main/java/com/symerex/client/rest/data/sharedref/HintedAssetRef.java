package com.symerex.client.rest.data.sharedref;

/**
 * An asset of a shared ref that a search points at: its type and id, and its airing times
 * (seconds) when it is a programme.
 */
public class HintedAssetRef {
    public String ref_type;
    public String ref_id;
    public long start_time;
    public long end_time;
}
