package com.symerex.client.connect.core.epg;

/**
 * One filter of the live guide, as the client config "tv_live_filters" lists them: its name and
 * the search values (comma separated) it narrows the guide to; empty values filter nothing.
 */
public class LiveFilter {
    public String display_name;
    public String category;
    public String genre_list;
    public String child_protection_rating;
}
