package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a profile's recordings, and the cursor of the next page (null on the last).
 */
public class RecordingsSummaryResponse {
    public List<Recording> recordings = new ArrayList<>();
    public String nextPageCursor;
}
