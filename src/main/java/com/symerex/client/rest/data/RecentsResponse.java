package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a profile's recently watched items.
 */
public class RecentsResponse {
    public List<RecentsListItem> recentlist_items = new ArrayList<>();
}
