/*
 * Stand-in for a part of Adobe's video heartbeat SDK that the SDK copy in app/analytics/tracking
 * calls and that no registry serves: plain, called members only; it sends nothing anywhere.
 */
package app.analytics.core;

import java.util.Map;

/** The values the tracking plugins share (e.g. the session's). */
public interface AnalyticsContext {
    Map<String, Object> getValues();
}
