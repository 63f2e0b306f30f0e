/*
 * Shows recorded content as a vertical list of row modules, fed by the parent fragment's
 * RecordingsViewModel. onCreateView builds a RecordedSection around the inflated layout, then
 * binds recordedItems and loadError to observer actions for the view's lifetime. The section holds
 * the binding list, its adapter and the empty-state text. It exists only between onCreateView and
 * onDestroyView, so any use of sectionHolder must allow for null.
 */
package com.symerex.client.connect.mobile.recordings.screens

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager
import app.content.util.ContentUtils
import app.core.analytics.ScreenViewTracker
import app.core.content.ContentQuery
import app.core.recordings.RecordingsViewModel
import app.deeplink.DeepLinks
import app.di.AppComponent2
import app.detail.child.DefaultPresenterAdapter
import app.detail.child.ModuleAdapter as PresenterAdapter
import app.detail.child.PresenterBinding
import app.client.shared.common.ui.module.binding.ContentBinding
import app.recordings.screens.observers.RecordedFragmentRefreshObserver
import app.recordings.screens.observers.RecordedListAction

class RecordedFragment : Fragment() {

  companion object {
    private const val defaultIndex = 0
  }

  lateinit var viewModel: RecordingsViewModel

  val component =
      (AppManager.dependencies as AppComponent2.ApiComponent).sharedStore

  var sectionHolder: RecordedSection? = null

  override fun onCreateView(
          inflater: LayoutInflater,
          container: ViewGroup?,
          savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.recycler_tab, container, false).apply {
      sectionHolder = RecordedSection(this)

      // Scoped to the parent fragment.
      viewModel = ViewModelProviders.of(requireParentFragment()).get(RecordingsViewModel::class.java)
      // Scoping to the parent gives this fragment the parent's RecordingsViewModel instance;
      // requireParentFragment throws if this fragment is not nested.
      viewModel.recordedItems.observe(this@RecordedFragment.viewLifecycleOwner, RecordedListAction(this@RecordedFragment))
      viewModel.loadError.observe(this@RecordedFragment.viewLifecycleOwner, RecordedFragmentRefreshObserver(this@RecordedFragment))
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    sectionHolder = null
  }

  override fun onResume() {
    super.onResume()
    ScreenViewTracker.trackScreenView("Manage Recordings/Recorded")
  }

  inner class RecordedSection(view: View) {
    val items = ArrayList<PresenterBinding<*, *>>()
    val noDataText: TextView = view.findViewById(R.id.no_data)
    var moduleAdapter: PresenterAdapter? = null
    val recyclerView: RecyclerView = view
            .findViewById<RecyclerView>(R.id.main_fragment_recyclerview)
            .apply {
              // moduleAdapter is still null at this point, so a new DefaultPresenterAdapter built
              // over items is always used and stored back in moduleAdapter.
              adapter = moduleAdapter ?: DefaultPresenterAdapter(items, requireActivity()).also { moduleAdapter = it }
              layoutManager = LinearLayoutManager(this@RecordedFragment.context, RecyclerView.VERTICAL, false)
            }

    /**
     * Queries whose items are null or empty are skipped and add no row. Any other query gets a
     * heading and a see-more link whose intent carries the data source id and the see-all path,
     * then is wrapped in a ContentBinding with a row module chosen by templateId.
     */
    fun addItem(item: ContentQuery, dataSourceId: String?) {
      if (item.items.isNullOrEmpty()) {
        return
      }

      item.apply {
        showHeading = true
        showSeeMore = true
        intent = Intent()
            .putExtra("data_source_id", dataSourceId)
            .putExtra("moduleActivityPath", DeepLinks.buildPathWithRecordingTitle(DeepLinks.getString(R.string.path_recorded_see_all), null))
      }

      items.add(ContentBinding(item, ContentUtils.createRowModule(item.templateId)))
    }

    /**
     * Shows the empty-state text when no query has passed addItem's check, for example when every
     * query had zero items.
     */
    fun updateEmptyState() {
      if (items.isEmpty()) {
        noDataText.text = component.getText(R.string.recorded_tab_empty_state_text)
        noDataText.visibility = View.VISIBLE
      }
    }
  }
}
