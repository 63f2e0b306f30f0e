/*
 * Callback that ignores its argument and returns the session id from the session state in the
 * plugin's o field.
 */
package app.analytics.tracking.provider;

import app.core.Callback;

import com.adobe.primetime.va.plugins.aa.AdobeAnalyticsPlugin;

/**
 * This provider gives the session identifier
 * from the application session
 */
public class SessionInfoProvider implements Callback {

    public final AdobeAnalyticsPlugin plugin;
    public SessionInfoProvider(AdobeAnalyticsPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public Object call(Object param) {
        SessionState ss = plugin.o;
        String sessionId = null;
        // A null state gives null; a state whose id was never set still gives its default empty
        // string.
        if(ss != null) {
            sessionId = ss.sessionId;
        }
        return sessionId;
    }
}
