/*
 * Supplies the directional-pad order up, up, down, down, right, left as a KeySequence.
 */
package app.debug.hotkeys

import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_LEFT
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.KeyEvent.KEYCODE_DPAD_UP

/**
 * Takes no constructor argument; KeySequenceRegistry feeds every key to this and
 * ActivityKeySequence alike.
 */
class DefaultKeySequence : KeySequence(
    listOf(
        KEYCODE_DPAD_UP,
        KEYCODE_DPAD_UP,
        KEYCODE_DPAD_DOWN,
        KEYCODE_DPAD_DOWN,
        KEYCODE_DPAD_RIGHT,
        KEYCODE_DPAD_LEFT
    )
)
