package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The series the guide answers with.
 */
public class SeriesResponse {
    public List<SeriesData> inventories = new ArrayList<>();
}
