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
}
