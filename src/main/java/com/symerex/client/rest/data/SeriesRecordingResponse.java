package com.symerex.client.rest.data;

/**
 * The series recording that was created or changed.
 */
public class SeriesRecordingResponse {
    public SeriesRecording series_recording;
}
