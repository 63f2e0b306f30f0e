package com.symerex.client.rest.data;

/**
 * One value of a search facet and the number of hits that have it.
 */
public class NavigatorEntry {
    public String name;
    public int count;
}
