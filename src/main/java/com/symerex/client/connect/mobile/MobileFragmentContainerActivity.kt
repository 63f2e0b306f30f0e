/*
 * Shows one sub-navigation page, chosen by the intent's data path. When the encoded path equals
 * the sub-navigation child path text from the shared store, the page's title and source settings
 * are read from intent extras and wrapped in an ActionButtonData and a NavigationModel. A
 * SubNavigationChildFragment built from that model then replaces the fragment container, and the
 * action bar shows the title with an up button. The same build runs on creation and again on every
 * refreshUI call. Any other path leaves the container and toolbar untouched.
 */
package com.symerex.client.connect.mobile

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.alert2.ErrorAlert
import app.content.buttons.ActionButtonData
import app.di.AppComponent2
import app.mobile.client.shared.core.navigation.subnav.NavigationModel
import app.shell.screens.BaseShellActivity
import app.tvcontroller.StringUtils
import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.mobile.home.subnav.SubNavigationChildFragment

class MobileFragmentContainerActivity : BaseShellActivity() {

    override fun getScreenName(): String {
        return "See All"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_with_fragment_container)
        showSubNavigationPage()
    }

    override fun getOnErrorListener(): ErrorAlert.DismissCallback? {
        return null
    }

    override fun refreshUI(action: String?) {
         showSubNavigationPage()
    }

    /**
     * Navigates to a sub-navigation (e.x. "See All") page. The page is determined by
     * intent data. The title is taken from the intent extras.
     */
    private fun showSubNavigationPage() {
        // The cast requires the app dependencies to implement ApiComponent; otherwise it throws
        // ClassCastException.
        val sharedStore = (AppManager.dependencies as AppComponent2.ApiComponent).sharedStore
        // Holds at most one fragment/title pair, added only by the matching branch below.
        val info = mutableListOf<Pair<Fragment, String>>()
        // A missing intent or data URI gives a null path here.
        val path = intent?.data?.encodedPath
        when  {
            path == sharedStore.getText(com.itv.tv.platform.R.string.path_sub_navigation_child_page) -> {
                // The title that will be seen at the top of the page
                val title = intent.getStringExtra("sub_navigation_page_title") ?: ""
                // Missing extras become empty strings, so ActionButtonData always receives four
                // non-null strings.
                val sourceQuery = intent.getStringExtra("sub_navigation_page_source_query") ?: ""
                val itemTemplate = intent.getStringExtra("sub_navigation_page_item_template") ?: ""
                val searchRefTypes = intent.getStringExtra("sub_navigation_page_search_ref_types") ?: ""
                 val buttonData = ActionButtonData(
                    title, sourceQuery, itemTemplate, searchRefTypes
                )
                // The page title shown later is read back from model.buttonData.name, not from the
                // title extra.
                val model = NavigationModel(buttonData = buttonData)
                info.add(
                    0, Pair<Fragment, String>(
                        SubNavigationChildFragment(model),
                        model.buttonData.name
                    )
                )
            }
        }
        // The list is empty when the path did not match, so nothing is swapped and the toolbar
        // keeps its state.
        if (info.isNotEmpty()) {
            val fragment = info[0].first
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(com.itv.tv.platform.R.id.fragment_container, fragment, null)
            // Runs the replace synchronously and tolerates state loss, so a refreshUI arriving
            // after the state is saved does not throw.
            transaction.commitNowAllowingStateLoss()

            // Set the title
            val title = info[0].second
            setupToolbar()

            // The joined text becomes the title view's content description, so screen readers hear
            // the title together with the heading word.
            val headerContentDescription = StringUtils.join(
                title,
                (AppManager.dependencies as AppComponent2.ApiComponent).sharedStore
                    .getText(com.itv.tv.platform.R.string.accessibility_heading))
            val actionBar = supportActionBar
            actionBar?.let {
                it.setDisplayHomeAsUpEnabled(true)
                it.setDisplayShowHomeEnabled(true)
                it.title = title
                val toolbarView = mToolbar
                // Treats the toolbar's first child as the title view; the child-count check skips
                // a toolbar with no children.
                if (toolbarView.childCount > 0) {
                    val titleView = toolbarView.getChildAt(0)
                    titleView.contentDescription = headerContentDescription
                }
            }
        }
    }
}
