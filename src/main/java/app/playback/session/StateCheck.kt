package app.playback.session

/**
 * Answers whether live playback may proceed for the current session.
 */
interface StateCheck {
    fun isLiveAllowed(): Boolean
}
