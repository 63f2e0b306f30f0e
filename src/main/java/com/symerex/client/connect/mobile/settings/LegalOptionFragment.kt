/*
 * Builds the legal menu: a list of text options, each with a separator, whose visibility follows
 * feature flags or a client-config switch, and each of which opens a deep link when tapped.
 * onViewCreated first shows or hides options and separators, then registers the fragment itself as
 * the click listener on every option. onClick maps the tapped view's id to a path string resource
 * and passes Navigator2.openUrl a URL built from the deep-link base URL, that path and the query
 * "isDeepLink=false". These are the same path resources that LegalOptionActivity compares the
 * incoming path against.
 */
package com.symerex.client.connect.mobile.settings

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.content.util.ServiceLocator
import app.deeplink.DeepLinks
import app.deeplink.Navigator2
import app.shell.screens.BaseFragment
import app.text.CollectionUtils
import com.itv.tv.platform.R
import com.symerex.client.connect.core.featureflags.FeatureFlags
import com.symerex.client.connect.core.ui.LocalizedTextView

class LegalOptionFragment: BaseFragment(), View.OnClickListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_legal_options, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * GONE, unlike INVISIBLE, also frees the space the view takes up, so a hidden option leaves no
     * gap in the list.
     */
    fun setViewVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireView() returns the view passed into this method, so it is non-null here;
        // findViewById still returns null when the layout lacks an id, and the ?.let calls then
        // skip that view.
        val mobileLegalMenuOptionDns = requireView().findViewById<LocalizedTextView>(R.id.mobile_legal_menu_option_dns)
        // An option and its separator read the same flag so they appear and disappear together;
        // changing the check for one without the other leaves a stray divider or an entry with no
        // divider.
        mobileLegalMenuOptionDns?.let { setViewVisible(it, FeatureFlags.isDnsEnabled()) }

        val mobileLegalMenuOptionDnsSeparator = requireView().findViewById<View>(R.id.mobile_legal_menu_option_dns_separator)
        mobileLegalMenuOptionDnsSeparator?.let { setViewVisible(it, FeatureFlags.isDnsEnabled()) }

        val mobileLegalMenuOptionPrivacyCenter = requireView().findViewById<LocalizedTextView>(R.id.mobile_legal_menu_option_privacy_center)
        mobileLegalMenuOptionPrivacyCenter?.let { setViewVisible(it, FeatureFlags.isPrivacyCenterEnabled()) }

        val mobileLegalMenuOptionPrivacyCenterSeparator = requireView().findViewById<View>(R.id.mobile_legal_menu_option_privacy_center_separator)
        mobileLegalMenuOptionPrivacyCenterSeparator?.let { setViewVisible(it, FeatureFlags.isPrivacyCenterEnabled()) }

        val mobileLegalMenuOptionAccessibilityStatement = requireView().findViewById<LocalizedTextView>(R.id.mobile_legal_menu_option_accessibility_statement)
        mobileLegalMenuOptionAccessibilityStatement?.let { setViewVisible(it, FeatureFlags.isAccessibilityStatementEnabled()) }

        val mobileLegalMenuOptionAccessibilityStatementSeparator = requireView().findViewById<View>(R.id.mobile_legal_menu_option_accessibility_statement_separator)
        mobileLegalMenuOptionAccessibilityStatementSeparator?.let { setViewVisible(it, FeatureFlags.isAccessibilityStatementEnabled()) }


        val mobileLegalMenuOptionAboutNielsen = requireView().findViewById<LocalizedTextView>(R.id.mobile_legal_menu_option_about_nielsen)
        // This option follows a boolean from the client config rather than FeatureFlags; the same
        // key is read again for the separator, so both follow the same value.
        mobileLegalMenuOptionAboutNielsen?.let { setViewVisible(it, ServiceLocator.getClientConfig().getBoolean("enable_nielsen_logging")) }

        val mobileLegalMenuOptionAboutNielsenSeparator = requireView().findViewById<View>(R.id.mobile_legal_menu_option_about_nielsen_separator)
        mobileLegalMenuOptionAboutNielsenSeparator?.let { setViewVisible(it, ServiceLocator.getClientConfig().getBoolean("enable_nielsen_logging")) }

        val view_privacyPolicy = requireView().findViewById<LocalizedTextView>(R.id.mobile_legal_menu_option_privacy_policy_text)
        view_privacyPolicy?.setPaintFlags(Paint.DITHER_FLAG)

        // This is the same view id as above; the privacy-policy entry is looked up three times,
        // once for paint flags, once for visibility and once for the click listener.
        val mobileLegalMenuOptionPrivacyPolicyText = requireView().findViewById<LocalizedTextView>(R.id.mobile_legal_menu_option_privacy_policy_text)
        mobileLegalMenuOptionPrivacyPolicyText?.let { setViewVisible(it, FeatureFlags.isPrivacyPolicyEnabled()) }

        val mobileLegalMenuOptionPrivacyPolicySeparator = requireView().findViewById<View>(R.id.mobile_legal_menu_option_privacy_policy_separator)
        mobileLegalMenuOptionPrivacyPolicySeparator?.let { setViewVisible(it, FeatureFlags.isPrivacyPolicyEnabled()) }

        val mobileLegalMenuOptionPrivacyPolicy = requireView().findViewById<LocalizedTextView>(R.id.mobile_legal_menu_option_privacy_policy_text)
        // Listeners are attached to every option whatever its visibility; a GONE view cannot
        // receive taps, so hidden options never reach onClick.
        mobileLegalMenuOptionPrivacyPolicy?.setOnClickListener(this)

        val view_termCondition = requireView().findViewById<LocalizedTextView>(R.id.mobile_legal_menu_option_terms_condition)
        view_termCondition?.setOnClickListener(this)

        val view_aboutNielsen = requireView().findViewById<LocalizedTextView>(R.id.mobile_legal_menu_option_about_nielsen)
        view_aboutNielsen?.setOnClickListener(this)

        val view_dns = requireView().findViewById<LocalizedTextView>(R.id.mobile_legal_menu_option_dns)
        view_dns?.setOnClickListener(this)

        val view_privacy_center = requireView().findViewById<LocalizedTextView>(R.id.mobile_legal_menu_option_privacy_center)
        view_privacy_center?.setOnClickListener(this)

        val view_accessibility_statement = requireView().findViewById<LocalizedTextView>(R.id.mobile_legal_menu_option_accessibility_statement)
        view_accessibility_statement?.setOnClickListener(this)
    }

    override fun getScreenName(): String {
        return "Legal"
    }

    override fun onDmaUpdate(action: String) {

    }

    /**
     * Dispatches on the view id; a null view or an id not listed falls through with no action.
     * Each branch passes the activity's context, a path resource id, a StringBuilder seeded with
     * DeepLinks.getBaseUrl(), and the pieces "?" and "isDeepLink=false" to
     * CollectionUtils.appendResourceString, then opens the resulting URL.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.mobile_legal_menu_option_privacy_policy_text -> {
                Navigator2.openUrl(activity, CollectionUtils.appendResourceString(DeepLinks.context,
                        R.string.path_privacy_policy,
                        StringBuilder().append(DeepLinks.getBaseUrl()),
                        "?",
                        "isDeepLink=false"))
            }
            // For this path LegalOptionActivity builds a GenericTitleDescriptionFragment with
            // screen name "screen_accessibility_statement" rather than a web screen.
            R.id.mobile_legal_menu_option_accessibility_statement -> {
                Navigator2.openUrl(activity, CollectionUtils.appendResourceString(DeepLinks.context,
                        R.string.path_accessibility_statement,
                        StringBuilder().append(DeepLinks.getBaseUrl()),
                        "?",
                        "isDeepLink=false"))
            }
            R.id.mobile_legal_menu_option_privacy_center -> {
                Navigator2.openUrl(activity, CollectionUtils.appendResourceString(DeepLinks.context,
                        R.string.path_privacy_center,
                        StringBuilder().append(DeepLinks.getBaseUrl()),
                        "?",
                        "isDeepLink=false"))
            }
            R.id.mobile_legal_menu_option_about_nielsen -> {
                Navigator2.openUrl(activity, CollectionUtils.appendResourceString(DeepLinks.context,
                        R.string.path_about_nielsen_measurement,
                        StringBuilder().append(DeepLinks.getBaseUrl()),
                        "?",
                        "isDeepLink=false"))
            }
            // LegalOptionActivity resolves this path to a local or a web screen, depending on
            // whether the shared store holds a non-empty terms_of_service_url.
            R.id.mobile_legal_menu_option_terms_condition -> {
                Navigator2.openUrl(activity, CollectionUtils.appendResourceString(DeepLinks.context,
                        R.string.path_terms_of_service,
                        StringBuilder().append(DeepLinks.getBaseUrl()),
                        "?",
                        "isDeepLink=false"))
            }
            // Uses the text DNS path, never path_dns_link, so LegalOptionActivity shows
            // DnsFragment and DnsWebFragment is not reached from this menu.
            R.id.mobile_legal_menu_option_dns -> {
                Navigator2.openUrl(activity, CollectionUtils.appendResourceString(DeepLinks.context,
                        R.string.path_dns_text,
                        StringBuilder().append(DeepLinks.getBaseUrl()),
                        "?",
                        "isDeepLink=false"))
            }
        }
    }
}
