package app.playback.session

/**
 * Answers whether live playback may proceed for the current session.
 */
interface StateCheck {
    fun isLiveAllowed(): Boolean

    /**
     * True when the session's catch-up or follow-program listener is no longer needed while the
     * content plays; by default it stays.
     */
    fun shouldRemoveSessionListener(): Boolean = false
}
