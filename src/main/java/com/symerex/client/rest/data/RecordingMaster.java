package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * All of a profile's recordings: the single recordings and the series recordings.
 */
public class RecordingMaster {
    public List<Recording> recording = new ArrayList<>();
    public List<SeriesRecording> series_recording = new ArrayList<>();
}
