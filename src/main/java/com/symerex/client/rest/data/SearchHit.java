package com.symerex.client.rest.data;

/**
 * A search hit: the type and id of the item found.
 */
public class SearchHit {
    public String ref_type;
    public String ref_id;
}
