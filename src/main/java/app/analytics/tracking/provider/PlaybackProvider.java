package app.analytics.tracking.provider;

import app.core.Callback;

import com.adobe.primetime.va.plugins.aa.AdobeAnalyticsPlugin;

public class PlaybackProvider implements Callback {
    public final AdobeAnalyticsPlugin plugin;
    public PlaybackProvider(AdobeAnalyticsPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * The argument is ignored. Throws NullPointerException if the plugin field is unset.
     */
    @Override
    public Object call(Object o) {
        return plugin.p.a();
    }
}
