/*
 * Resolves a string of the form domain.key against one of the plugin's maps h, i or j. The domain
 * constant's ordinal picks the map, and the key "*" returns that whole map.
 */
package app.analytics.tracking.provider;

import app.core.Callback;

import com.adobe.primetime.va.plugins.aa.AdobeAnalyticsPlugin;

import java.util.Map;

/**
 * Looks up a "domain.key" expression in the data of that domain
 */
public class DomainValueResolver implements Callback {
    public final AdobeAnalyticsPlugin plugin;

    public DomainValueResolver(AdobeAnalyticsPlugin plugin) {
        this.plugin = plugin;

    }

    @Override
    public Object call(Object param) {
        String key = (String) param;
        // A dot-free string, or one like "D." whose split drops the empty part after the dot,
        // gives fewer than two parts and resolves to null.
        String[] elements = key.split("\\.");
        if (elements.length < 2) {
            return null;
        }

        String domain = elements[0];
        // A first part that names no Domain constant makes valueOf throw IllegalArgumentException.
        AdobeAnalyticsPlugin.Domain type = AdobeAnalyticsPlugin.Domain.valueOf(domain);
        // Keeps everything after the first dot, so for "D.a.b" the domain is D and the key is a.b.
        key = key.substring(key.indexOf(".") + 1);
        if (type == null) {
            return null;
        }

        // Ordinals 0, 1 and 2 read h, i and j; any other ordinal returns null.
        switch (type.ordinal()) {
            case 0:
                if (key.equals("*")) {
                    return plugin.h;
                } else if (plugin.h != null && plugin.h.containsKey(key)) {
                    return plugin.h.get(key);
                } else {
                    return null;
                }

            case 1:
                if (key.equals("*")) {
                    return plugin.i;
                }
                // Reads i without a null check, so i must be set for ordinal 1.
                return plugin.i.get(key);

            case 2:
                if (key.equals("*")) {
                    return plugin.j;
                }

                if (plugin.j != null && plugin.j.containsKey(key)) {
                    return plugin.j.get(key);
                }

                return null;
        }
        return null;

    }
}
