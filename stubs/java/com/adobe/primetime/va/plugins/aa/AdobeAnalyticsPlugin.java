/*
 * Stand-in for a part of Adobe's video heartbeat SDK that the SDK copy in app/analytics/tracking
 * calls and that no registry serves: plain, called members only; it sends nothing anywhere.
 */
package com.adobe.primetime.va.plugins.aa;

import app.analytics.core.plugin.Plugin;
import app.analytics.tracking.provider.SessionState;

import java.util.HashMap;
import java.util.Map;

/**
 * The Adobe Analytics plugin of the heartbeat: its player delegate (p), the values of its three
 * domains (h, i, j, in Domain's order) and its session (o).
 */
public class AdobeAnalyticsPlugin extends Plugin {
    /** The domains values are looked up in, as "domain.key". */
    public enum Domain {
        video, ad, chapter
    }

    /** The player's side: a() answers the current playback information. */
    public interface Delegate {
        Object a();
    }

    public Delegate p;
    public Map<String, Object> h = new HashMap<>();
    public Map<String, Object> i = new HashMap<>();
    public Map<String, Object> j = new HashMap<>();
    public SessionState o;

    public AdobeAnalyticsPlugin(Delegate delegate) {
        super("adobe-analytics");
        this.p = delegate;
    }
}
