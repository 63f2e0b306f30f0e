package app.debug.hotkeys

/**
 * Holds key codes in the order they must be pressed.
 */
abstract class KeySequence (
    val keySequence: List<Int>
) {
    /** The last keys pressed, at most as many as the sequence has. */
    private val recent = ArrayDeque<Int>()

    /** Takes a pressed key; true when the keys pressed last are the sequence (which then starts over). */
    fun onKey(keyCode: Int): Boolean {
        recent.addLast(keyCode)
        if (recent.size > keySequence.size) recent.removeFirst()
        if (recent != keySequence) return false
        recent.clear()
        return true
    }
}
