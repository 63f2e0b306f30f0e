package app.client.connect.platform.core.features;

import app.content.util.ServiceLocator;

/**
 * The player screen's switches, read from the client config: the standby timer, the video
 * diagnostics line and the location check. A key that the config lacks takes its default.
 */
public final class FeatureFlags {
    public static final Feature standbyMode = new Feature("enable_standby_mode", true);
    public static final Feature videoDiagnostics = new Feature("enable_video_diagnostics", false);
    public static final Feature locationCheck = new Feature("enable_location_check", true);

    private FeatureFlags() {
    }

    public static final class Feature {
        public final String key;
        public final boolean defaultValue;

        public Feature(String key, boolean defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public boolean get() {
            Object value = ServiceLocator.getClientConfig().get(key);
            return value == null ? defaultValue : Boolean.parseBoolean(value.toString());
        }

        /** Reads the switch for the screen that applies it; the same as get. */
        public boolean apply() {
            return get();
        }
    }
}
