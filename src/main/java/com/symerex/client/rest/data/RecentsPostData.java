package com.symerex.client.rest.data;

import java.util.List;

/**
 * The body that adds recently watched items.
 */
public class RecentsPostData {
    public List<RecentsListItem> recentlist_items;

    public RecentsPostData(List<RecentsListItem> recentlist_items) {
        this.recentlist_items = recentlist_items;
    }
}
