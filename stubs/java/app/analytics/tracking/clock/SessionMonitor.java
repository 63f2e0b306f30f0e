/*
 * Stand-in for a part of Adobe's video heartbeat SDK that the SDK copy in app/analytics/tracking
 * calls and that no registry serves: plain, called members only; it sends nothing anywhere.
 */
package app.analytics.tracking.clock;

import app.analytics.core.AnalyticsContext;
import app.analytics.core.plugin.Plugin;

import java.util.UUID;

/** Starts the tracking session: puts a new session id into the shared values when bootstrapped. */
public class SessionMonitor extends Plugin {
    public final AnalyticsContext analytics;

    public SessionMonitor(AnalyticsContext analytics) {
        super("session-monitor");
        this.analytics = analytics;
    }

    @Override
    public void bootstrap() {
        super.bootstrap();
        analytics.getValues().put("session.id", UUID.randomUUID().toString());
    }
}
