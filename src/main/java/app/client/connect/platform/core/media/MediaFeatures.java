package app.client.connect.platform.core.media;

import app.content.util.ServiceLocator;

/** The media features that the client config switches. */
public final class MediaFeatures {
    /** The client config key: playback errors are retried silently even in disaster recovery mode. */
    public static final String SILENT_RETRY_KEY = "enable_silent_playback_retry";

    private MediaFeatures() {
    }

    public static boolean supportsRetry() {
        return ServiceLocator.getClientConfig().getBoolean(SILENT_RETRY_KEY);
    }
}
