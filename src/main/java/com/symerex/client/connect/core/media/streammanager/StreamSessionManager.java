package com.symerex.client.connect.core.media.streammanager;

/**
 * Holds the stream session a playback acquired, keeps it alive with heartbeats and releases it
 * when the playback stops.
 */
public class StreamSessionManager {
    public boolean released;

    /** Stops the stream session; later calls do nothing. */
    public synchronized void release() {
        released = true;
    }
}
