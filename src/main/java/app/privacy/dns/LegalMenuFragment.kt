/*
 * Builds the TV legal menu, a list of options whose visibility comes from client config and
 * feature flags. One shared click listener sends each option to a pushed fragment or to a privacy
 * info screen. onViewCreated sets up the options, and a click stores the clicked view's id in
 * focusedViewId. When the menu resumes, onResume uses that id to put focus back on the same
 * option. Every navigation casts uiFragmentInterface to MainUiController, so the host must satisfy
 * that cast.
 */
package app.privacy.dns

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent

import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.featureflags.FeatureFlags
import com.symerex.client.connect.core.ui.AnimatedTextView
import com.symerex.client.connect.core.ui.LocalizedTextView
import com.symerex.client.connect.core.util.DeviceType

import app.content.util.ContentUtils
import app.content.util.ServiceLocator
import app.di.AppComponent2
import app.media.nielsen.NielsenManager
import app.alert2.AlertBuilder
import app.alert2.InfoAlert
import app.tvcontroller.MainUiController
import app.tvcontroller.StringUtils
import app.tv.fragments.TvBaseFragment
import app.privacy.PrivacyInfoFragment
import e.a.a.a.a.f1.nielsen.NielsenFragment
import app.termsofservice.TermsOfServiceFragment

class LegalMenuFragment: TvBaseFragment() {
    /**
     * Id of the last clicked option. It stays View.NO_ID until a click, and for that id
     * findViewById returns null, so onResume takes its fallback branch.
     */
    var focusedViewId = View.NO_ID

    override fun getTitle(): String =
        "Legal"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        keyHandlingEnabled = false
        return inflater.inflate(R.layout.tv_legal_menu_fragment, container, false)
    }

    override fun onResume() {
        super.onResume()
        val focusedView = view?.findViewById<View>(focusedViewId)
        if (focusedView != null) {
            focusedView.requestFocus()
            // Moves accessibility focus as well as input focus, so a screen reader announces the
            // restored option.
            ContentUtils.requestAccessibilityFocus(focusedView)
        } else {
            // With no saved option, or an id not found, this focuses the first focusable view in
            // downward search order, or nothing if the list is empty.
            view?.getFocusables(View.FOCUS_DOWN)?.getOrNull(0)?.requestFocus()
        }
    }

    override fun onStart() {
        super.onStart()
        // Only on Android TV devices is the legal header text passed to loginComponent's log call.
        if (AppManager.getDeviceType() == DeviceType.ANDROID_TV) {
            val logger = AppManager.coreController.loginComponent
            logger.log(view?.findViewById<LocalizedTextView?>(R.id.tv_Legal_menu_legal_text)?.text.toString())
        }
    }

    /**
     * Finds out which option was clicked by comparing the view with each option looked up by id,
     * in order. A view matching none of them only has its id recorded.
     */
    val optionClickListener: View.OnClickListener = View.OnClickListener { v: View ->
        v.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED)
        // Recorded before navigating so onResume can refocus this option when the fragment comes
        // back to the foreground.
        focusedViewId = v.id
        // if v is DNS
        if (v == requireView().findViewById<AnimatedTextView>(R.id.tv_legal_menu_option_dns)) {
            (uiFragmentInterface as MainUiController).pushFragment(DnsSettingsFragment(), true)
        } else if (v == requireView().findViewById<AnimatedTextView>(R.id.tv_legal_menu_option_privacy_center)) {
            openScreen("screen_privacy_center")
        } else if (v == requireView().findViewById<AnimatedTextView>(R.id.tv_legal_menu_option_privacy_policy_text)) {
            openScreen("screen_privacy_policy")
        } else if (v == requireView().findViewById<AnimatedTextView>(R.id.tv_legal_menu_option_terms_condition)) {
            (uiFragmentInterface as MainUiController).pushFragment(TermsOfServiceFragment(), true)
        } else if (v == requireView().findViewById<AnimatedTextView>(R.id.tv_legal_menu_option_accessibility_statement)) {
            openScreen("screen_accessibility_statement")
        } else if (v == requireView().findViewById<AnimatedTextView>(R.id.tv_legal_menu_option_about_nielsen)) {
            // The about option has three outcomes. If stored text exists, it opens the privacy
            // info screen. Otherwise a valid opt-out URL opens the web view fragment, and anything
            // else shows an alert.
            val component = AppManager.dependencies as AppComponent2.ApiComponent
            val storedData = component.sharedStore.getText(R.string.about_nielsen_text)
            if (storedData.isNotEmpty()) {
                openScreen("screen_about_nielsen_measurement")
            } else {
                val nielsenManager = NielsenManager.getInstance()
                val url = nielsenManager.optOutUrl
                //validating the url
                if (StringUtils.isValidUrl(url)) {
                    (uiFragmentInterface as MainUiController).pushFragment(NielsenFragment(), true)
                } else {
                    val alertBuilder: AlertBuilder = InfoAlert.Builder()
                    alertBuilder.titleId = R.string.about_nielsen
                    alertBuilder.message = "Invalid URL"
                    alertBuilder.fromDeeplink = true
                    // Clears the option's selected state when the alert closes.
                    alertBuilder.dismissListener = NielsenDismissListener(this)
                    alertBuilder.showDialog()
                }
            }
        }
    }

    /**
     * Pins left and right focus to the option itself so horizontal D-pad presses stay on it, then
     * attaches the shared listener. The option and its separator are shown or hidden together.
     * GONE removes both from the layout, so a hidden option leaves no gap.
     */
    fun setupOption(view: View, optionId: Int, separatorId: Int, optionEnabled: Boolean) {
        val option = view.findViewById<AnimatedTextView>(optionId)
        val separator = view.findViewById<View>(separatorId)

        option.nextFocusLeftId = option.id
        option.nextFocusRightId = option.id
        option.setOnClickListener(optionClickListener)


        val visibility = if (optionEnabled) View.VISIBLE else View.GONE
        option.visibility = visibility
        separator.visibility = visibility
    }

    /**
     * Every screen reached this way is a PrivacyInfoFragment. The screenId stored under
     * "screen_name_argument_key" is the only argument that tells them apart.
     */
    fun openScreen(screenId: String) {
        val privacyFragment = PrivacyInfoFragment()
        val bundle = Bundle()
        bundle.putString("screen_name_argument_key", screenId)
        privacyFragment .arguments = bundle
        (uiFragmentInterface as MainUiController).pushFragment(privacyFragment , true)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The about option is shown only when the client config boolean "enable_nielsen_logging"
        // is true.
        setupOption(view, R.id.tv_legal_menu_option_about_nielsen, R.id.tv_legal_menu_option_about_nielsen_separator, ServiceLocator.getClientConfig().getBoolean("enable_nielsen_logging"))


        // Terms and conditions is always visible. It gets the same listener and focus pinning as
        // setupOption gives, but by hand, and its separator's visibility is left to the layout.
        requireView().findViewById<AnimatedTextView>(R.id.tv_legal_menu_option_terms_condition)?.visibility = View.VISIBLE
        requireView().findViewById<AnimatedTextView>(R.id.tv_legal_menu_option_terms_condition)?.setOnClickListener(optionClickListener)
        requireView().findViewById<AnimatedTextView>(R.id.tv_legal_menu_option_terms_condition).let {
            it.nextFocusLeftId = it.id
            it.nextFocusRightId = it.id
        }

        // Accessibility statement and DNS read the same flag, so they appear or disappear
        // together.
        setupOption(view, R.id.tv_legal_menu_option_accessibility_statement, R.id.tv_legal_menu_option_accessibility_statement_separator, FeatureFlags.isLegalOptionsEnabled())
        setupOption(view, R.id.tv_legal_menu_option_dns, R.id.tv_legal_menu_option_dns_separator, FeatureFlags.isLegalOptionsEnabled())
        setupOption(view, R.id.tv_legal_menu_option_privacy_center, R.id.tv_legal_menu_option_privacy_center_separator, FeatureFlags.isPrivacyCenterEnabled())
        val privacyTextView = requireView().findViewById<AnimatedTextView>(R.id.tv_legal_menu_option_privacy_policy_text)
        // Assigning replaces every paint flag already on this text with DITHER_FLAG alone.
        privacyTextView.paintFlags = Paint.DITHER_FLAG
        setupOption(view, R.id.tv_legal_menu_option_privacy_policy_text, R.id.tv_legal_menu_option_privacy_policy_separator, FeatureFlags.isPrivacyPolicyEnabled())
    }
}
