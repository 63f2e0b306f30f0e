package app.session

/**
 * Told when the application comes to the foreground or goes to the background.
 */
interface AppLifecycleListener {

    /**
     * @param firstForeground the application shows for the first time since it started
     * @param restored the activity shown was recreated from a saved state
     */
    fun onForeground(firstForeground: Boolean, restored: Boolean)

    /**
     * @param rotating the last activity stopped to be recreated for a configuration change
     */
    fun onBackground(rotating: Boolean)
}
