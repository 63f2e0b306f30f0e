package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A profile's series recordings with the episodes they have scheduled.
 */
public class SeriesRecordingDetailsResponse {
    public List<SeriesRecording> series_recordings = new ArrayList<>();
    public List<ScheduledEpisode> scheduled_episodes = new ArrayList<>();
}
