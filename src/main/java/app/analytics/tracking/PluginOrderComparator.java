/*
 * Compares plugins by name so that a sort puts adobe-heartbeat first, adobe-analytics second and
 * player last. The tracker manager sorts its supplied plugin list with it before adding each
 * plugin to its plugin manager.
 */
package app.analytics.tracking;

import app.analytics.core.plugin.Plugin;

import java.util.Comparator;

/**
 * Orders the plugins as adobe-heartbeat, adobe-analytics, player.
 */
public class PluginOrderComparator implements Comparator {
    public PluginOrderComparator(TrackerManager trackerManager) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Both arguments must be plugins, or the cast throws ClassCastException.
        Plugin plugin1 = (Plugin) o1;
        Plugin plugin2 = (Plugin) o2;

        // For example, sorting player, adobe-analytics, adobe-heartbeat gives adobe-heartbeat,
        // adobe-analytics, player.
        if (plugin1.getName().equals("adobe-heartbeat") && plugin2.getName().equals("adobe-analytics")) {
            return -1;
        } else if (plugin1.getName().equals("adobe-heartbeat") && plugin2.getName().equals("player")) {
            return -1;
        } else if (plugin1.getName().equals("adobe-analytics") && plugin2.getName().equals("adobe-heartbeat")) {
            return 1;
        } else if (plugin1.getName().equals("adobe-analytics") && plugin2.getName().equals("player")) {
            return -1;
        } else if (plugin1.getName().equals("player") && plugin2.getName().equals("adobe-heartbeat")) {
            return 1;
        } else if (plugin1.getName().equals("player") && plugin2.getName().equals("adobe-analytics")) {
            return 1;
        } else {
            // Equal names, and any name outside the three ranked ones, compare as equal.
            return 0;
        }
    }
}
