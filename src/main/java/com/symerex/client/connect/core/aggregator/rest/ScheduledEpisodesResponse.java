package com.symerex.client.connect.core.aggregator.rest;

import com.symerex.client.rest.data.ScheduledEpisode;

import java.util.ArrayList;
import java.util.List;

/**
 * The episodes scheduled to be recorded by a profile's series recordings.
 */
public class ScheduledEpisodesResponse {
    public List<ScheduledEpisode> scheduled_episodes = new ArrayList<>();
}
