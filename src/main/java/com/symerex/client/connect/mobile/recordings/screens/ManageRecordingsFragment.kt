/*
 * Hosts the recordings screen as a tab layout over a ViewPager with a recorded tab and a scheduled
 * tab, and owns the RecordingsViewModel those pages read. onCreate creates the view model scoped
 * to this fragment. onCreateView builds the tabs, wires the pager and binds the view model's
 * LiveData to observer actions. Each onResume asks for a refresh. Each tab's tag serves as its
 * analytics screen name and as the key showStartPage uses to pick a page.
 */
package com.symerex.client.connect.mobile.recordings.screens

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.log.event.EventConstants
import app.content.util.ContentUtils
import app.core.logging.Logger2
import app.core.recordings.RecordingsViewModel
import app.di.AppComponent2
import app.pager.FragmentTabs
import app.pager.FragmentTabs.TabInfo
import app.pager.TabLayoutHolder
import app.pager.TabPagerAdapter
import app.recordings.screens.observers.MeterUpdateAction
import app.recordings.screens.observers.LoadingStatusAction
import app.recordings.screens.observers.RecordingsLoadErrorAction
import app.recordings.screens.observers.SubscriptionUpgradeAction
import app.recordings.screens.observers.SubscriptionDowngradeAction
import app.recordings.screens.observers.ToastOnStatusAction
import app.shell.screens.BaseFragment

class ManageRecordingsFragment : BaseFragment() {

  companion object {
    private const val defaultIndex = 0
  }

  /**
   * The cast runs when the fragment is constructed, so if AppManager.dependencies is not an
   * AppComponent2.ApiComponent, creating the fragment throws ClassCastException.
   */
  val recordingsComponent =
      (AppManager.dependencies as AppComponent2.ApiComponent).sharedStore
  var tabs: List<TabInfo> = listOf()
  var containerViews: ManageRecordingsViews? = null
  val lifecycleOwner: LifecycleOwner = this

  /**
   * Assigned in onCreate, so any read before that throws UninitializedPropertyAccessException;
   * child fragments that scope their view model to this fragment receive this same instance.
   */
  lateinit var viewModel: RecordingsViewModel

  override fun currentScreenName(): String = screenName

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    viewModel = ViewModelProviders.of(this).get(RecordingsViewModel::class.java)
  }

  override fun onCreateView(
          inflater: LayoutInflater,
          container: ViewGroup?,
          savedInstanceState: Bundle?
  ): View? {
    val ctx = requireContext()

    return inflater.inflate(R.layout.screen_manage_recordings, container, false).apply {
      screenName = "Manage Recordings/Recorded"
      val tabsList: ArrayList<TabInfo> = ArrayList()
      // Each tag equals that tab's screen name. showStartPage finds pages by this tag and
      // onPageSelected reports it to analytics, so the tags, their order and the deep-link values
      // must stay in step.
      tabsList.add(TabInfo(
              R.id.dvr_recorded_tab,
              ctx.getString(R.string.recorded_tab_class),
              "recorded_tab_title",
              "",
              ctx.getString(R.string.path_recorded),
              ctx.getString(R.string.new_path_recorded),
              -1).apply { tag = "Manage Recordings/Recorded" })
      tabsList.add(TabInfo(
              R.id.dvr_scheduled_tab,
              ctx.getString(R.string.scheduled_tab_class),
              "scheduled_tab_title",
              "",
              ctx.getString(R.string.path_scheduled),
              ctx.getString(R.string.new_path_scheduled),
              -1).apply { tag = "Manage Recordings/Scheduled" })
      tabs = tabsList

      val tabsInfo: FragmentTabs<Fragment> = FragmentTabs(ctx, tabs)
      val pagerSetup = TabLayoutHolder(
              this,
              R.id.tab_layout,
              R.id.fragment_view_pager,
              R.layout.manage_recording_tab_item,
              childFragmentManager,
              1,
              false,
              tabsInfo
      )
      val views = ManageRecordingsViews(this, pagerSetup)
      containerViews = views

      // The pager takes its tab mode, adapter and swipe setting from the holder before
      // ContentUtils links the tab layout and the pager.
      pagerSetup.tabLayout.tabMode = pagerSetup.tabMode
      pagerSetup.viewPager.adapter = TabPagerAdapter(pagerSetup.fragmentManager, pagerSetup.tabs)
      pagerSetup.viewPager.setSwipe(pagerSetup.swipeEnabled)
      ContentUtils.setupTabs(views.viewPagerSetup.tabLayout, views.viewPagerSetup.viewPager, views.viewPagerSetup.tabs, views.viewPagerSetup.tabPosition)
      views.viewPagerSetup.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        // Clears the logger's current content data, then sets screenName to the selected tab's tag
        // before logging the view; for example, selecting position 1 logs "Manage
        // Recordings/Scheduled".
        override fun onPageSelected(position: Int) {
          // Add analytics data
          val logger = Logger2.getInstance()
          logger.contentInfo.updateContentData(null)
          screenName = views.viewPagerSetup.tabs.tabInfos[position].tag
          analyticsTracker().logScreenView(screenName)
        }
      })

      // The observers are bound to the view's lifecycle, so they are removed when the view is
      // destroyed and each view recreation has exactly one set of observers.
      viewModel.statusEvents.observe(viewLifecycleOwner, ToastOnStatusAction(this@ManageRecordingsFragment))
      viewModel.meterData.observe(viewLifecycleOwner, MeterUpdateAction(this@ManageRecordingsFragment))
      viewModel.loadingState.observe(viewLifecycleOwner, LoadingStatusAction(this@ManageRecordingsFragment))
      viewModel.loadError.observe(viewLifecycleOwner, RecordingsLoadErrorAction(this@ManageRecordingsFragment))
      viewModel.upgradeEvent.observe(viewLifecycleOwner, SubscriptionUpgradeAction(this@ManageRecordingsFragment))
      viewModel.downgradeEvent.observe(viewLifecycleOwner, SubscriptionDowngradeAction(this@ManageRecordingsFragment))
    }
  }

  /**
   * The holder is dropped before the view is destroyed, so a later showStartPage finds null and
   * does nothing rather than touch stale views.
   */
  override fun onDestroyView() {
    containerViews = null
    super.onDestroyView()
  }

  override fun onResume() {
    super.onResume()
    // Runs on every resume, so the view model reloads each time this fragment comes back, not only
    // on first display.
    viewModel.refresh()
  }

  /**
   * Only logs the new hint; nothing is attached or removed here.
   */
  override fun setUserVisibleHint(visible: Boolean) {
    super.setUserVisibleHint(visible)

    lifecycle.currentState.run {
      Logger2.getInstance().log("ManageRecordings", EventConstants.LogLevel.DEBUG,
          "User Visible Hint = $visible")
    }
  }

  /**
   * The page which must be shown on entry (since this is a deep-linked path).
   */
  override fun showStartPage(startPage: String?) {
    // A null page leaves the current tab selected.
    if (startPage != null) {
      // The views may not exist yet, so guard this call from null.
      containerViews?.run {
        val index = viewPagerSetup.tabs.indexOfTag(startPage)
        // indexOfTag gives -1 for an unknown tag, which is ignored; "Manage Recordings/Scheduled"
        // resolves to index 1 and moves the pager there.
        if (index > -1) {
          viewPagerSetup.viewPager.currentItem = index
        }
      }
    }
  }

  override fun updateContentDescription(description: String?) {
  }

  /**
   * findViewById results go into non-null properties, so a layout that lacks any of these ids
   * throws NullPointerException when the holder is built, and both hours fields must sit inside
   * the recording meter view.
   */
  inner class ManageRecordingsViews(view: View, val viewPagerSetup: TabLayoutHolder) {
    val spinner: View = view.findViewById(R.id.spinner)
    val recordingMeter: View = view.findViewById(R.id.recording_meter)
    val hoursUsed: TextView = recordingMeter.findViewById(R.id.recording_meter_unit_hours_used)
    val hoursAllotted: TextView = recordingMeter.findViewById(R.id.recording_meter_unit_hours_allotted)
  }
}
