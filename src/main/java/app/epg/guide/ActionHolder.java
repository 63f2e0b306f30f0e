/*
 * Keeps the EPG manager for use as a database contract listener.
 */
package app.epg.guide;

public final class ActionHolder implements EpgDatabaseContract.Listener {
    public final EpgManager epgManager;

    public ActionHolder(EpgManager epgManager) {
        this.epgManager = epgManager;
    }
}
