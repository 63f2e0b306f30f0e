package app.core.recordings

/**
 * Told when a selection it watches changed.
 */
interface RefreshListener {
    fun onChanged()
}
