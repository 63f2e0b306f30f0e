/*
 * Shows one of four settings screens, chosen by the path of the launching intent's data URI,
 * inside a single fragment container. showPathFragment runs from onCreate and on each refreshUI.
 * It matches that path against strings from the shared store, records a screen name and sets the
 * toolbar title and accessibility description. It then replaces the container's fragment; the
 * Legal path leads to LegalOptionFragment.
 */
package com.symerex.client.connect.mobile.settings

import app.di.AppComponent2
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.di.AppComponent2.ApiComponent
import app.alert2.ErrorAlert
import app.shell.screens.BaseShellActivity
import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.mobile.parental.ParentalControlOptionFragment

class MenuOptionActivity : BaseShellActivity() {
    override fun getOnErrorListener(): ErrorAlert.DismissCallback? {
        return null
    }

    override fun getScreenName(): String {
        // screenName is assigned only in the matched branches of showPathFragment, so this relies
        // on the intent path having matched one of them.
        return screenName!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_with_fragment_container)
        showPathFragment()
    }

    override fun refreshUI(tag: String?) {
        showPathFragment()
    }

    fun showPathFragment() {
        val storeService = (AppManager.dependencies as AppComponent2.ApiComponent).sharedStore

        var fragmentSelection: Pair<Int, Fragment>? = null
        val uri = intent?.data
        val urlPath = uri?.encodedPath

        // With no matching path nothing is assigned and no transaction runs.
        if (urlPath == storeService.getText(R.string.path_device_info)) {
            val aboutFragment = AboutFragment()
            screenName = "Device Info"
            fragmentSelection = Pair(R.string.device_info, aboutFragment)
        } else if (urlPath == storeService.getText(R.string.path_parental_control)) {
            val parentalControlOptionFragment = ParentalControlOptionFragment()
            screenName = "Parental Controls"
            fragmentSelection = Pair(R.string.parental_controls_text, parentalControlOptionFragment)
        } else if (urlPath == storeService.getText(R.string.path_legal)) {
            val legalOptionFragment = LegalOptionFragment()
            screenName = "Legal"
            fragmentSelection = Pair(R.string.legal_text, legalOptionFragment)
        } else if (urlPath == storeService.getText(R.string.path_help)) {
            val helpFragment = HelpFragment()
            screenName = "Help"
            fragmentSelection = Pair(R.string.help_text, helpFragment)
        }

        if (fragmentSelection != null) {
            val titleId = fragmentSelection.first as Int
            setupToolbar()

            val favoritesText = (AppManager.dependencies as AppComponent2.ApiComponent).sharedStore.getText(titleId)
            // Example: a title text of "Help" and a heading text of "heading" give "Help heading",
            // which accessibility services announce in place of the bare title.
            val mainMenuContentDesc = favoritesText + " " + (AppManager.dependencies as AppComponent2.ApiComponent).sharedStore.getText(R.string.accessibility_heading)

            val actionBar = supportActionBar
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true)
                actionBar.title = favoritesText
                // Treats the toolbar's first child as the title view; with no children the
                // description is skipped and only the title is set.
                if (mToolbar.childCount > 0) {
                    val toolbarTitle = mToolbar.getChildAt(0)
                    toolbarTitle.contentDescription = mainMenuContentDesc
                }
            }

            val fragment = fragmentSelection.second
            // Unlike LegalOptionActivity, this keeps no fragment reference; getScreenName relies
            // on screenName instead.
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.fragment_container, fragment, null)
            fragmentTransaction.commit()
        }
    }
}
