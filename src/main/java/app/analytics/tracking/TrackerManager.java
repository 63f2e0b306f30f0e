package app.analytics.tracking;

import app.analytics.core.AnalyticsContext;
import app.analytics.core.DefaultAnalyticsContext;
import app.analytics.core.plugin.Plugin;
import app.analytics.core.plugin.PluginManager;
import app.analytics.tracking.clock.SessionMonitor;

import java.util.Collections;
import java.util.List;

/**
 * The tracker manager sets up the analytics plugins
 */
public class TrackerManager {

    public String tag = TrackerManager.class.getSimpleName();

    public boolean initialized;
    public AnalyticsContext analytics;
    public PluginManager pluginManager;

    /**
     * The list may be null. If given, it is sorted in place, so the caller's list order changes.
     */
    public TrackerManager(List list) {

        // Create Analytics and associate the Plugin Manager
        analytics = new DefaultAnalyticsContext();
        pluginManager = new PluginManager((DefaultAnalyticsContext) analytics);

        // Add our session monitor to the Plugin Manager
        SessionMonitor sessionMonitor = new SessionMonitor(analytics);
        // The session monitor is added before the supplied plugins, whatever the comparator
        // decides.
        pluginManager.addPlugin(sessionMonitor);

        // Add the supplied plugins
        if (list != null) {

            // Sort and add the plugins
            Collections.sort(list, new PluginOrderComparator(this));
            // Plugins are added in sorted order: adobe-heartbeat, then adobe-analytics, then
            // player.
            for (Object obj : list) {
                Plugin plugin = (Plugin) obj;
                pluginManager.addPlugin(plugin);
            }
        }

        // Kick off Plugin Manager
        PluginManager manager = pluginManager;
        // Bootstrap runs once per plugin, and only if the plugin manager has not already
        // bootstrapped.
        if (!manager.bootstrapped) {
            for (Plugin plugin : manager.plugins.values()) {
                plugin.bootstrap();
            }
        }


        // The flag stays false even after bootstrap has run.
        initialized = false;

    }


}
