package app.client.connect.platform.core.util;

import com.symerex.client.connect.core.featureflags.FeatureFlags;

import app.content.util.ServiceLocator;

/** The app's settings that the player screen reads: from the feature flags and the client config. */
public final class AppConfig {
    public static final String TAG = "AppConfig";

    /** The client config key: show the splash image and the end-of-content screen when content ends. */
    public static final String SPLASH_ON_END_KEY = "show_splash_on_end_of_content";

    private AppConfig() {
    }

    /** True in disaster recovery mode (see FeatureFlags.isFeatureEnabled). */
    public static boolean isFeatureEnabled() {
        return FeatureFlags.isFeatureEnabled();
    }

    public static boolean showsSplashOnEnd() {
        return ServiceLocator.getClientConfig().getBoolean(SPLASH_ON_END_KEY);
    }
}
