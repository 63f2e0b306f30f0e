/*
 * Shows one of several legal and privacy text screens, picked by a string key read from the
 * fragment arguments in onViewCreated. The same key drives three separate mappings: the fixed
 * title returned by getTitle, and the localized title and body looked up in the shared string
 * store. onResume moves focus to the title only when the login component reports itself enabled.
 * Left and right seek keys are consumed.
 */
package app.privacy

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.content.util.ContentUtils
import app.di.AppComponent2
import app.tv.fragments.TvBaseFragment
import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.ui.LocalizedTextView

class PrivacyInfoFragment : TvBaseFragment() {

    private lateinit var titleText: LocalizedTextView
    /**
     * Set in onViewCreated; getTitle reads it, so calling getTitle before the view is created
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var screenNameKey: String

    /**
     * Returns a fixed English title for the four known keys. Any other key, including the empty
     * one used when the argument is missing, falls back to the class's simple name.
     */
    override fun getTitle(): String =
        when (screenNameKey) {
            "screen_privacy_center" -> "Privacy Center"
            "screen_privacy_policy" -> "Privacy Policy"
            "screen_accessibility_statement" -> "Accessibility Statement"
            "screen_about_nielsen_measurement" -> "About Nielsen Measurements"
            else -> javaClass.simpleName
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Set again on every view creation, so a recreated view also starts with key handling off.
        keyHandlingEnabled = false

        return inflater.inflate(
            R.layout.generic_title_description_fragment,
            container,
            false
        )
    }

    override fun onResume() {
        super.onResume()
        val serviceLocator = AppManager.coreController
        val legalTextLogger = serviceLocator.loginComponent
        // Focus and accessibility focus move to the title only when the login component's
        // isEnabled flag is true; otherwise the default focus is left alone.
        if (legalTextLogger.isEnabled) {
            titleText.requestFocus()
            ContentUtils.requestAccessibilityFocus(titleText)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument becomes an empty key that matches none of the cases below. Both text
        // views then get null text, and getTitle returns the class name.
        screenNameKey = arguments?.getString("screen_name_argument_key") ?: ""
        titleText = view.findViewById(R.id.title_txt)
        titleText.run {

            // The dependency graph is cast to ApiComponent; any other type makes this cast throw
            // ClassCastException.
            val dictionary = (AppManager.dependencies as AppComponent2.ApiComponent).sharedStore
            val text = when (screenNameKey) {
                "screen_privacy_center" -> dictionary.getString(R.string.privacy_center)
                "screen_privacy_policy" -> dictionary.getString(R.string.privacy_policy)
                "screen_accessibility_statement" -> dictionary.getString(R.string.accessibility_statement)
                "screen_about_nielsen_measurement" -> dictionary.getString(R.string.about_nielsen)
                else -> null
            }
            setText(text)
        }

        val description = view.findViewById<TextView>(R.id.description_text)
        description.run {

            val dictionary = (AppManager.dependencies as AppComponent2.ApiComponent).sharedStore
            val message = when (screenNameKey) {
                "screen_privacy_center" -> dictionary.getString(R.string.privacy_center_message)
                "screen_privacy_policy" -> dictionary.getString(R.string.privacy_policy_message)
                "screen_accessibility_statement" -> dictionary.getString(R.string.accessibility_statement_message)
                "screen_about_nielsen_measurement" -> dictionary.getString(R.string.about_nielsen_text)
                else -> null
            }
            // For an unknown key the message is null, and TextView.setText(null) shows empty text.
            setText(message)
        }
    }

    // Left and right presses are consumed; other keys go to the base class but are reported as unhandled.
    override fun handleSeekKey(event: KeyEvent): Boolean {
        val keyHandled: Boolean
        if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT || event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true
        } else {
            super.handleSeekKey(event)
            keyHandled = false
        }
        return keyHandled
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
