/*
 * Callback that wraps a DpidCallable in a FutureTask, hands it to StaticMethods.m().execute, and
 * waits for its string result. The calling thread blocks until the task ends, and it gets null if
 * the task fails.
 */
package app.analytics.tracking.provider;

import app.core.Callback;
import app.mobile.DpidCallable;

import app.mobile.StaticMethods;
import com.adobe.primetime.va.plugins.aa.AdobeAnalyticsPlugin;

import java.util.Objects;
import java.util.concurrent.FutureTask;

public class AudienceDpidProvider implements Callback {

    public final AdobeAnalyticsPlugin plugin;

    public AudienceDpidProvider(AdobeAnalyticsPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public Object call(Object params) {
        // Throws NullPointerException before any task is created while p is null.
        Objects.requireNonNull(plugin.p);
        FutureTask<String> dpidTask = new FutureTask<>(new DpidCallable());
        StaticMethods.m().execute(dpidTask);
        String dpid = null;
        try {
            dpid = dpidTask.get();
        } catch (Exception exc) {
            StaticMethods.H("Audience Manager - Unable to get Dpid (%s)", exc.getMessage());
        }
        return dpid;
    }
}
