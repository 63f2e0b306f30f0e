/*
 * Callback that wraps a TrackingIdentifierCallable in a FutureTask, hands it to
 * StaticMethods.h().execute, and blocks until it returns the tracking identifier.
 */
package app.analytics.tracking.provider;

import app.core.Callback;
import app.mobile.TrackingIdentifierCallable;

import app.mobile.StaticMethods;
import com.adobe.primetime.va.plugins.aa.AdobeAnalyticsPlugin;

import java.util.Objects;
import java.util.concurrent.FutureTask;

public class TrackingIdentifierProvider implements Callback {

    public final AdobeAnalyticsPlugin plugin;
    public TrackingIdentifierProvider(AdobeAnalyticsPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public Object call(Object param) {
        // Throws NullPointerException before any task is created while p is null.
        Objects.requireNonNull(plugin.p);
        FutureTask<String> idTask = new FutureTask(new TrackingIdentifierCallable());
        // Uses StaticMethods.h(), not the m() used by the audience providers.
        StaticMethods.h().execute(idTask);

        String trackingId = null;
        try {
            trackingId = (String)idTask.get();
        } catch(Exception exc) {
            StaticMethods.H("Analytics - Unable to get TrackingIdentifier (%s)", exc.getMessage());
        }
        return trackingId;
    }
}
