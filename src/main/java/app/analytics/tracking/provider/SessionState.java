package app.analytics.tracking.provider;

/**
 * Internal structure used to store the state of a session.
 */
public class SessionState {
    /**
     * Session identifier.
     */
    public String sessionId = "";

    /**
     * A new state starts disabled, with an empty session id.
     */
    public boolean enabled = false;
}
