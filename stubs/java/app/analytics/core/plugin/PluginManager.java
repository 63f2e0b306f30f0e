/*
 * Stand-in for a part of Adobe's video heartbeat SDK that the SDK copy in app/analytics/tracking
 * calls and that no registry serves: plain, called members only; it sends nothing anywhere.
 */
package app.analytics.core.plugin;

import app.analytics.core.DefaultAnalyticsContext;

import java.util.LinkedHashMap;
import java.util.Map;

/** The plugins of one analytics context, by name, in the order they were added. */
public class PluginManager {
    public final DefaultAnalyticsContext context;
    public final Map<String, Plugin> plugins = new LinkedHashMap<>();
    public boolean bootstrapped;

    public PluginManager(DefaultAnalyticsContext context) {
        this.context = context;
    }

    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }
}
