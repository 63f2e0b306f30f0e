/*
 * Fills a PIN entry keypad: populateKeypad wraps the container and this view in a Keypad. It then
 * inflates one button per entry of pin_view_input_keys_array into that Keypad's keysContainer.
 * Each button keeps its label as text and tag and gets a spoken description. Each also gets the
 * Keypad's shared click listener and its own NumericKeyListener, so presses flow back through the
 * Keypad.
 */
package com.symerex.client.connect.tv.settings.parental

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import app.tvcontroller.StringUtils
import e.a.a.a.a.f1.parental.Keypad
import e.a.a.a.a.f1.parental.NumericKeyListener
import app.dictionary.StringDictionary
import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.parental.CustomPinEditTextView
import com.symerex.client.connect.core.util.DeviceType

class TVCustomPinEditTextView : CustomPinEditTextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun populateKeypad(containerView: View) {
        val keypad = Keypad(containerView, this@TVCustomPinEditTextView)
        val delete = StringDictionary.getInstance()
                .getText(R.string.accessibility_delete)
        val deleteShortCut = StringDictionary.getInstance()
                .getText(R.string.delete_abbreviated)
        // The spoken suffix is only added on Android TV devices; on every other device type it is
        // the empty string.
        val button = if (AppManager.getDeviceType() == DeviceType.ANDROID_TV) StringDictionary.getInstance()
                .getText(R.string.accessibility_button) else ""
        val keySet = keypad.context
                .resources
                .getStringArray(R.array.pin_view_input_keys_array)
        for (keyLabel in keySet) {
            // Inflated with no parent; each key is attached later by adding its inner LinearLayout
            // to keysContainer.
            val rootView = keypad.inflater.inflate(R.layout.number_key_layout, null, false)
            val layout = rootView.findViewById<LinearLayout>(R.id.pin_view_input_layout)
            val keyBtn = rootView.findViewById<Button>(R.id.pin_view_input_btn)
            keyBtn.text = keyLabel
            keyBtn.tag = keyLabel
            // The abbreviated delete key is announced by its full name
            var line: CharSequence = keyLabel
            if (deleteShortCut.equals(keyLabel, ignoreCase = true)) {
                line = delete
            }
            // For key 5 on Android TV the parts are 5, a comma and the button word; elsewhere the
            // last part is empty.
            keyBtn.contentDescription = StringUtils.concat(
                    line,
                    ",",
                    button)
            keyBtn.setOnClickListener(keypad.keyClickListener)
            keyBtn.setOnKeyListener(NumericKeyListener(keypad))
            keypad.keysContainer.addView(layout)
        }
        // Focus is requested only after the loop, so the container already holds every key when it
        // takes focus.
        keypad.keysContainer.requestFocus()
    }
}
