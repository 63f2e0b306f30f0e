package app.debug.hotkeys

import android.app.Activity

class KeySequenceRegistry(
    val activity: Activity
) {
    /**
     * Listed in fixed order, with the activity sequence first.
     */
    val keySequences: List<KeySequence> = listOf(
        ActivityKeySequence(activity),
        DefaultKeySequence()
    )

    /** Hands a pressed key to every sequence; the first one it completes, or null. */
    fun onKey(keyCode: Int): KeySequence? = keySequences.filter { it.onKey(keyCode) }.firstOrNull()
}
