package com.symerex.client.rest.data;

/**
 * The answer to a series recording cancel: the series and the status of the cancel.
 */
public class CancelSeriesRecordingResponse {
    public String series_id;
    public String status;
}
