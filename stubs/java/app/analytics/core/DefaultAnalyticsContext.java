/*
 * Stand-in for a part of Adobe's video heartbeat SDK that the SDK copy in app/analytics/tracking
 * calls and that no registry serves: plain, called members only; it sends nothing anywhere.
 */
package app.analytics.core;

import java.util.HashMap;
import java.util.Map;

/** Shared values kept in memory. */
public class DefaultAnalyticsContext implements AnalyticsContext {
    public final Map<String, Object> values = new HashMap<>();

    @Override
    public Map<String, Object> getValues() {
        return values;
    }
}
