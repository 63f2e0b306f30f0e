package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The recordings the recording service answers with.
 */
public class RecordingsResponse {
    public List<Recording> recording = new ArrayList<>();
}
