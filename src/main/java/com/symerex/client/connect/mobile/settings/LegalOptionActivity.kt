/*
 * Picks and shows one legal-information screen from the path of the launching intent's data URI.
 * showPathFragment runs from onCreate and again on every refreshUI. It compares that path with
 * path strings from the shared store, builds the matching fragment with a title string id, sets up
 * the toolbar and swaps the fragment into the container. currentFragment keeps the last fragment
 * shown, so getScreenName can report that fragment's screen name.
 */
package com.symerex.client.connect.mobile.settings

import app.di.AppComponent2
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.di.AppComponent2.ApiComponent
import app.alert2.ErrorAlert
import app.shell.screens.BaseFragment
import app.shell.screens.BaseShellActivity
import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager

class LegalOptionActivity : BaseShellActivity() {
    /**
     * Set only by showPathFragment when a path matches; until then it is null and getScreenName
     * falls back to the class's simple name.
     */
    var currentFragment: BaseFragment? = null
    override fun getScreenName(): String {
        return currentFragment?.screenName ?: LegalOptionActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be in place before showPathFragment runs, because its transaction
        // targets R.id.fragment_container.
        setContentView(R.layout.activity_with_fragment_container)
        showPathFragment()
    }

    override fun getOnErrorListener(): ErrorAlert.DismissCallback? {
        return null
    }

    override fun refreshUI(tag: String?) {
        // Builds a new fragment for the same intent path and replaces the one on screen.
        showPathFragment()
    }

    /**
     * Web screens differ only by the screen-name string stored under "screen_name_argument_key" in
     * the fragment's arguments; the accessibility branch below hands its screen name over the same
     * way, by hand.
     */
    fun createWebFragment(screenName: String): GenericWebFragment {
        val webFragment = GenericWebFragment()
        val bundle = Bundle()
        bundle.putString("screen_name_argument_key", screenName)
        webFragment.arguments = bundle
        return webFragment
    }

    fun showPathFragment() {
        val storeService = (AppManager.dependencies as AppComponent2.ApiComponent).sharedStore

        var fragmentSelection: Pair<Int, Fragment>? = null
        val uri = intent?.data
        // encodedPath leaves out the query, so a URI ending in "?isDeepLink=false" still matches
        // the bare path string.
        val urlPath = uri?.encodedPath

        // Branches are tried in order and the first path equal to the store's text wins; with no
        // match fragmentSelection stays null and the screen is left unchanged.
        if (urlPath == storeService.getText(R.string.path_about_nielsen_measurement)) {
            val aboutFragment = AboutNielsenFragment()
            fragmentSelection = Pair(R.string.about_nielsen, aboutFragment)
        } else if (urlPath == storeService.getText(R.string.path_terms_of_service)) {
            // A missing or empty terms_of_service_url entry selects the local TermsFragment; any
            // non-empty value selects the web screen instead.
            val termAndConditionWebUrl = (AppManager.dependencies as AppComponent2.ApiComponent).getSharedStore().lookupString("terms_of_service_url")
            fragmentSelection = if (termAndConditionWebUrl == null || termAndConditionWebUrl.isEmpty()) {
                val termsFragment = TermsFragment()
                Pair(R.string.terms_of_service, termsFragment)
            }  else {
                val webFragment = createWebFragment("screen_terms_and_condition")
                Pair(R.string.terms_of_service, webFragment as Fragment)
            }
        } else if (urlPath == storeService.getText(R.string.path_privacy_policy)) {
            val webFragment = createWebFragment("screen_privacy_policy")
            fragmentSelection = Pair(R.string.privacy_policy, webFragment)
        } else if (urlPath == storeService.getText(R.string.path_dns_text)) {
            val dnsFragment = DnsFragment()
            fragmentSelection = Pair(R.string.dns_personal_text, dnsFragment)
        } else if (urlPath == storeService.getText(R.string.path_dns_link)) {
            val dnsWebFragment = DnsWebFragment()
            fragmentSelection = Pair(R.string.dns_personal_text, dnsWebFragment)
        } else if (urlPath == storeService.getText(R.string.path_privacy_center)) {
            val privacyCenterFragment = createWebFragment("screen_privacy_center")
            fragmentSelection = Pair(R.string.privacy_center, privacyCenterFragment)
        } else if (urlPath == storeService.getText(R.string.path_accessibility_statement)) {
            val accessibilityStatementFragment = GenericTitleDescriptionFragment()
            val bundle = Bundle()
            bundle.putString("screen_name_argument_key", "screen_accessibility_statement")
            accessibilityStatementFragment.arguments = bundle
            fragmentSelection = Pair(R.string.accessibility_statement, accessibilityStatementFragment)
        }

        if (fragmentSelection != null) {
            val titleId = fragmentSelection.first as Int
            setupToolbar()

            val actionBar = supportActionBar
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true)
                // The title text comes from the shared store by string id, not from Android
                // resources.
                actionBar.title = storeService.getText(titleId)
            }

            val fragment = fragmentSelection.second
            // Stored before the transaction so getScreenName reflects the new screen at once.
            currentFragment = fragment as BaseFragment?
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.fragment_container, fragment!!, null)
            fragmentTransaction.commit()
        }
    }
}
