/*
 * Defines a fixed six-key directional-pad sequence for KeySequence to match against recent
 * presses.
 */
package app.debug.hotkeys

import android.app.Activity
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_LEFT
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.KeyEvent.KEYCODE_DPAD_UP

/**
 * Completes only when these six keys arrive in exactly this order with no other key between them.
 */
class ActivityKeySequence(activity: Activity) : KeySequence(
    listOf(
        KEYCODE_DPAD_LEFT,
        KEYCODE_DPAD_RIGHT,
        KEYCODE_DPAD_UP,
        KEYCODE_DPAD_UP,
        KEYCODE_DPAD_DOWN,
        KEYCODE_DPAD_DOWN
    )
)
