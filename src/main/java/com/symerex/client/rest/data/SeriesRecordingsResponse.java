/*
 * Wraps a profile's series recordings; the list starts empty rather than null.
 */
package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A profile's series recordings.
 */
public class SeriesRecordingsResponse {
    public List<SeriesRecording> series_recording = new ArrayList<>();
}
