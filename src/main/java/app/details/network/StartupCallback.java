package app.details.network;

import app.content.util.StartupListener;

/**
 * {@link StartupListener} that loads the details content once the startup sequence is done and
 * the requested content has changed.
 */
public final class StartupCallback implements StartupListener {
    public final DetailsBaseActivity owner;

    public StartupCallback(final DetailsBaseActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onStartupSequenceDone() {
        // Runs the load at most once per activity, and only when the last parsed intent named
        // different content; both flags are cleared first so a repeated startup signal does
        // nothing.
        if (!owner.startupHandled && owner.contentChanged) {
            owner.startupHandled = true;
            owner.contentChanged = false;
            owner.onStartupComplete();
        }
    }
}
