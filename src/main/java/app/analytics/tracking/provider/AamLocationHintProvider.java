/*
 * Callback that ignores its argument and returns the "aamlh" entry of the identity service's
 * identifier map. It first requires the plugin's p field to be set.
 */
package app.analytics.tracking.provider;

import app.core.Callback;
import app.mobile.IdentityService;

import com.adobe.primetime.va.plugins.aa.AdobeAnalyticsPlugin;

import java.util.HashMap;
import java.util.Objects;

/**
 * Gets the "aamlh" entry of the identifier map
 */
public class AamLocationHintProvider implements Callback {

    public final AdobeAnalyticsPlugin plugin;

    public AamLocationHintProvider(AdobeAnalyticsPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public Object call(Object param) {
        // Throws NullPointerException while p is null, so the lookup only runs once p is set.
        Objects.requireNonNull(plugin.p);
        HashMap vid = (HashMap) IdentityService.getInstance().getIdentifiers();
        // Gives null when the map lacks the entry; a non-string value fails the cast.
        return (String) vid.get("aamlh");
    }
}
