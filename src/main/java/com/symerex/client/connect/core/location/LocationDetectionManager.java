package com.symerex.client.connect.core.location;

/**
 * The one location detection manager the graph hands out.
 */
public final class LocationDetectionManager {
    public static final LocationDetectionManager instance = new LocationDetectionManager();

    private LocationDetectionManager() {
    }
}
