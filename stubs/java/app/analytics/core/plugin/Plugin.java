/*
 * Stand-in for a part of Adobe's video heartbeat SDK that the SDK copy in app/analytics/tracking
 * calls and that no registry serves: plain, called members only; it sends nothing anywhere.
 */
package app.analytics.core.plugin;

/** A tracking plugin, known by name; bootstrap() starts it. */
public abstract class Plugin {
    public final String name;
    public boolean bootstrapped;

    public Plugin(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void bootstrap() {
        bootstrapped = true;
    }
}
