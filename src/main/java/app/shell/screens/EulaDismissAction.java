package app.shell.screens;

import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.mobile.MessageWarden;
import com.symerex.client.rest.data.Profile;

import app.guide.ui.PreferenceStore;
import rx.functions.Action0;

/**
 * The EULA overlay closed: once the EULA is accepted (on the active profile, or locally when there
 * is none) its message leaves the warden's queue, and the next pending message, if any, shows.
 */
public final class EulaDismissAction implements Action0 {
    /** The warden's message number of the EULA overlay. */
    public static final int EULA_MESSAGE = 0;

    public final MessageWarden warden;

    public EulaDismissAction(MessageWarden warden) {
        this.warden = warden;
    }

    public static boolean isEulaAccepted() {
        Profile profile = ProfileManager.getInstance().getActiveProfile();
        if (profile != null) {
            return "true".equalsIgnoreCase(profile.eula_accepted);
        }
        return PreferenceStore.getInstance().isEulaAccepted();
    }

    @Override
    public void call() {
        warden.stateMachine = null;
        if (isEulaAccepted()) {
            warden.pendingMessages.remove(EULA_MESSAGE);
            if (!warden.pendingMessages.isEmpty() && warden.machine != null) {
                warden.machine.transition("idleToShow");
            }
        }
    }
}
