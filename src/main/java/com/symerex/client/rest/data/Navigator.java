package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A facet of a search result (such as provider_networks) and its values.
 */
public class Navigator {
    public String name;
    public List<NavigatorEntry> entries = new ArrayList<>();
}
