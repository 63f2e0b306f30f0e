/*
 * Callback that ignores its argument and returns the info field of the app details singleton,
 * first requiring the plugin's p field to be non-null.
 */
package app.analytics.tracking.provider;

import app.core.Callback;
import app.mobile.AppDetails;

import com.adobe.primetime.va.plugins.aa.AdobeAnalyticsPlugin;

import java.util.Objects;

public class AppInfoProvider implements Callback {

    public final AdobeAnalyticsPlugin plugin;
    public AppInfoProvider(AdobeAnalyticsPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public Object call(Object param) {
        Objects.requireNonNull(plugin.p);
        return AppDetails.getInstance().info;
    }
}
