/*
 * Callback that ignores its argument and returns the identity service's identifier, first
 * requiring the plugin's p field to be non-null.
 */
package app.analytics.tracking.provider;

import app.core.Callback;
import app.mobile.IdentityService;

import com.adobe.primetime.va.plugins.aa.AdobeAnalyticsPlugin;

import java.util.Objects;

public class SegmentProvider implements Callback {

    public final AdobeAnalyticsPlugin plugin;
    public SegmentProvider(AdobeAnalyticsPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public Object call(Object params) {
        Objects.requireNonNull(plugin.p);
        return IdentityService.getInstance().getIdentifier();
    }
}
