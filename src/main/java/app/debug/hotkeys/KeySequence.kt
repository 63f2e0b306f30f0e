package app.debug.hotkeys

/**
 * Holds key codes in the order they must be pressed.
 */
abstract class KeySequence (
    val keySequence: List<Int>
)
