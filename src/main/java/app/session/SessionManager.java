/*
 * Keeps one app-wide session: a random UUID, its start time on the server clock, and a map of
 * session data. getSessionId creates a session on first use. startNewSession replaces the session
 * only when isSessionExpired reports it expired, then pushes the new id to the REST connector and
 * flags the new session in preferences.
 */
package app.session;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.LoginStatus;
import com.symerex.client.rest.MobiRestConnector;
import com.symerex.client.util.ServerClock;

import app.core.logging.Logger2;
import app.di.AppComponent2;
import app.guide.ui.PreferenceStore;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public final class SessionManager {
    public static SessionManager INSTANCE;
    public UUID sessionId;
    public long sessionStartTime;
    public boolean forceExpired;
    public Map<String, Object> sessionData = new HashMap<>();

    public static SessionManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SessionManager();
        }
        return INSTANCE;
    }

    public String getSessionId() {
        if (this.sessionId == null) {
            // A null id always counts as expired, so this call sets sessionId before it is read.
            startNewSession();
        }
        return this.sessionId.toString();
    }

    public boolean startNewSession() {
        // When the session has not expired, the current id, start time and data stay untouched.
        if (isSessionExpired()) {
            this.sessionId = UUID.randomUUID();
            // If the core controller is unset, this throws after the new id is assigned but before
            // the connector, start time and data are updated.
            Objects.requireNonNull(AppManager.coreController);
            MobiRestConnector.setSessionId(this.sessionId);
            this.sessionStartTime = ServerClock.getInstance().currentTimeMillis();
            Objects.requireNonNull(Logger2.getInstance().contentInfo);
            // Data from the previous session does not carry over.
            this.sessionData.clear();
            PreferenceStore.getInstance().setDmaNewSessionCreated(true);
            return true;
        }
        return false;
    }

    public boolean isSessionExpired() {
        LoginController loginController = ((AppComponent2.ApiComponent) AppManager.dependencies).getLoginController();
        if (this.sessionId != null) {
            // Elapsed time is checked only when the user is logged in, profiles are switching, or
            // the feature flag is on. Otherwise an existing session counts as expired.
            boolean isLoginControllerRunning = loginController.getLoginStatus() == LoginStatus.LoggedIn || loginController.getSwitchingProfiles() || FeatureFlags.isEnabled();
            if (isLoginControllerRunning) {
                PreferenceStore preferenceStore = PreferenceStore.getInstance();
                Objects.requireNonNull(preferenceStore);
                // stored in minutes, compared in milliseconds
                long sessionLength = (AppManager.isConfigFlagSet()
                        ? preferenceStore.preferences.getInt("tv_session_length_minutes", 240)
                        : preferenceStore.preferences.getInt("mobile_session_length_minutes", 30)) * 60000;
                // Example with forceExpired false: a mobile length of 30 gives 1,800,000 ms. A
                // session started 1,799,999 ms ago is still valid; one started 1,800,000 ms ago is
                // expired.
                if (ServerClock.getInstance().currentTimeMillis() - this.sessionStartTime < sessionLength || this.forceExpired) {
                    return false;
                }
            }
        }
        // Reached when there is no session id, when none of the three login conditions holds, or
        // when the session length has elapsed.
        return true;
    }
}
