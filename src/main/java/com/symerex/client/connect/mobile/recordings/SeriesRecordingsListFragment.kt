/*
 * Lists a series' recorded or scheduled episodes as presenter bindings in a RecyclerView and
 * drives the series recording options menu. onViewCreated sets up the views, adapter,
 * RecordingListPresenter and ActivityRecordingDelegate. initViews then builds a
 * SeriesRecordingsModel for refId from the app's ApiComponent, gives it to the presenter and
 * starts a load. The presenter reports back through setLoading, showMessage, onEpisodesLoaded and
 * onFailure. The scheduled argument picks titles, screen names, binders and menu items, and model
 * is set only in initViews but read by onResume, the menu handlers and onEpisodesLoaded.
 */
package com.symerex.client.connect.mobile.recordings

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.google.common.collect.ImmutableMap
import com.symerex.client.connect.mobile.details.seriesepisode.BaseDetailsFragment
import com.symerex.client.rest.RestUtil

import app.core.analytics.ScreenViewTracker
import app.di.AppComponent2
import app.error.codes.ErrorCodeBuilder
import app.recording.seasons.EpisodeLoader
import app.core.logging.Logger2
import app.deeplink.DeepLinks
import app.deeplink.Navigator2
import app.core.recordings.ActionCallback
import app.core.recordings.RecordingActionHandler
import app.core.recordings.SeriesEpisodes
import app.client.common.lib.core.recording.SeriesRecordingsModel
import app.dictionary.StringDictionary
import app.alert2.ErrorAlert
import app.detail.child.DefaultPresenterAdapter
import app.detail.child.ModuleCallbacks
import app.detail.child.PresenterBinding
import app.playback.controls2.PlaybackFlowController
import app.recording.ActivityRecordingDelegate
import app.recording.RecordingActionsDialog
import app.recording.RecordingEpisodeBinder
import app.recording.RecordingEpisodesView
import app.recording.RecordingListPresenter


import java.util.ArrayList

class SeriesRecordingsListFragment : BaseDetailsFragment(), RecordingEpisodesView, ModuleCallbacks {

    lateinit var model: SeriesRecordingsModel
    lateinit var seriesRecordingsListPresenter: RecordingListPresenter

    private lateinit var moduleAdapter: DefaultPresenterAdapter<*>
    lateinit var modules : MutableList<PresenterBinding<*, *>>
    private lateinit var noResultsTextView: TextView
    private lateinit var seriesEpisodeCountAndHoursText : TextView
    /**
     * Fixed from the is_scheduled_recording argument; seriesScheduled instead holds the last value
     * setLoading received.
     */
    private var scheduled = false
    /**
     * When false, onCreateOptionsMenu adds no items; setLoading sets it and menu creation clears
     * it.
     */
    private var menuInvalidated = false
    private var seriesScheduled = false

    lateinit var recordingActionHandler: RecordingActionHandler
    /**
     * Failed actions change nothing; action 6 on a scheduled list closes the activity, and any
     * other successful action reloads the list through initViews.
     */
    private val refreshAction = object : ActionCallback {
        override fun onActionComplete(success: Boolean, action: Int) {
            if (!success) return
            if (action == 6 && scheduled) {
                requireActivity().finish()
            } else {
                initViews()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Items are added once per setLoading call, because the flag is cleared at the end, so a
        // later menu rebuild without setLoading leaves the menu empty.
        if (menuInvalidated) {
            inflater.inflate(R.menu.menu_recording_options, menu)
            val startRecording = menu.findItem(R.id.start_series_recording)
            val cancelSeriesRecording = menu.findItem(R.id.cancel_series_recording)
            val recordingOptions = menu.findItem(R.id.recording_options)

            // With seriesScheduled true only the start item is hidden; otherwise options and
            // cancel are hidden and start stays.
            if (seriesScheduled) {
                startRecording.isVisible = false
            } else{
                recordingOptions.isVisible = false
                cancelSeriesRecording.isVisible = false
            }

            val itemCount = requireRecyclerView().adapter?.itemCount ?: 0
            // Delete-all is shown only for a recorded list with at least one row, for example 3
            // rows and scheduled false; otherwise it keeps the menu resource's visibility.
            if (scheduled == false && itemCount > 0 ) {
                menu.findItem(R.id.delete_all_recordings).isVisible = true
            }
            menuInvalidated = false
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val arguments = arguments
        if (arguments != null) {
            refId = arguments.getString("ref_id") ?: ""
            arguments.getString("ref_type")
        }
        if(arguments != null)
            scheduled= arguments.getBoolean("is_scheduled_recording" , false)
        // SeriesRecordingsListActivity.logScreenView checks this and skips its own logging,
        // because onEpisodesLoaded tracks the screen view.
        logsOwnScreenView = true
        return inflater.inflate(R.layout.series_recordings_list_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setActionBarTitle("")
        detailsRecycler = view.findViewById(R.id.details_recycler_view)
        spinner = view.findViewById(R.id.details_spinner)
        // Stays visible until onEpisodesLoaded hides it.
        spinner!!.visibility = View.VISIBLE
        val detailsRecycler = requireRecyclerView()
        detailsRecycler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        modules = ArrayList()
        // The adapter wraps this same modules list, so onEpisodesLoaded edits it in place and
        // notifies instead of replacing it.
        moduleAdapter = DefaultPresenterAdapter<PresenterBinding<*, *>>(modules, requireActivity())
        requireRecyclerView().adapter = moduleAdapter
        noResultsTextView = view.findViewById(R.id.recording_no_result)
        seriesEpisodeCountAndHoursText = view.findViewById(R.id.series_episode_count_and_hours)
        // The presenter is disposed in onDestroyView, so each new view gets a fresh presenter and
        // handler.
        seriesRecordingsListPresenter = RecordingListPresenter(scheduled, this)
        recordingActionHandler = ActivityRecordingDelegate(requireActivity(), this)
        super.onViewCreated(view, savedInstanceState)

    }

    override fun onDestroyView() {
        seriesRecordingsListPresenter.dispose()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.delete_all_recordings -> {
                // The activity finishes only if deleting the series succeeds; on failure the list
                // stays open.
                recordingActionHandler.confirmDeleteSeries(SeriesEpisodes(model.getSeriesName(), model.episodes), object : ActionCallback {
                    override fun onActionComplete(success: Boolean, action: Int) {
                        if (success) requireActivity().finish()
                    }
                })
                return true
            }
            // Both items open the same options menu for the series content, with refreshAction
            // handling the result, and log the actions screen view.
            R.id.recording_options,R.id.start_series_recording->{
                val recordingActionMenu = recordingActionHandler.view
                recordingActionMenu.showOptions(model.seriesContent, refreshAction)
                requireBaseActivity().logScreenView("Series Recording Actions")
                return true
            }
            R.id.cancel_series_recording->{
                val seriesChannel = model.seriesContent
                // Does nothing when the model has no series content.
                if(seriesChannel != null){
                    recordingActionHandler.recordWithChannelNames(seriesChannel, false, refreshAction)
                }
                return true
            }
            android.R.id.home -> {
                // FLAG_ACTIVITY_CLEAR_TOP makes an existing manage recordings activity in the task
                // come forward and closes the activities above it.
                Navigator2.openUrlWithFlags(
                    requireActivity(),
                    DeepLinks.buildPathWithNetwork(
                        DeepLinks.getString(R.string.path_manage_recordings),
                        null
                    ),
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                )
                return true
            }
            else->{
            // For example, a scheduled list for series X logs "Series Recording
            // Actions/Scheduled/X" before the base class handles the item.
            val screenNameBuilder :String
            if(scheduled)
                screenNameBuilder = String.format("Series Recording Actions/Scheduled/%s" , model.getSeriesName())
            else
                screenNameBuilder = String.format("Series Recording Actions/Recorded/%s" , model.getSeriesName())

            requireBaseActivity().logScreenView(screenNameBuilder)
            return super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onPause() {
        // Content info is cleared on pause and set to the series again on resume, so it follows
        // the visible screen; onResume needs initViews to have set model.
        Logger2.getInstance().contentInfo.updateContentData(null)
        super.onPause()
    }

    override fun onResume() {
        Logger2.getInstance().contentInfo.updateContentData(model.seriesContent)
        super.onResume()
    }

    /**
     * No spinner is toggled here: the presenter's value is stored as seriesScheduled and the menu
     * is rebuilt, so it decides which series items show.
     */
    override fun setLoading(loading: Boolean) {
        menuInvalidated = true
        seriesScheduled = loading
        requireActivity().invalidateOptionsMenu()
    }

    override fun getScreenName(): String {
        return if (scheduled) "Series Recording Details/Scheduled" else "Series Recording Details/Recorded"
    }

    /**
     * A null list only updates the title and tracking and keeps the current rows. An empty list
     * clears the rows and shows the empty message. Otherwise each episode becomes an EpisodeLoader
     * plus RecordingEpisodeBinder pair with this fragment as the cell presenter.
     */
    override fun onEpisodesLoaded(modelList: List<ContentData>?) {
        setSpinnerVisible(false)
        val seriesTitle = model.getSeriesName()
        val title = getString(
            if (scheduled) R.string.series_scheduled_recording_details_title
            else R.string.series_recording_details_title,
            seriesTitle
        )
        setActionBarTitle(title)
        Logger2.getInstance().contentInfo.updateSeriesData(model.seriesContent)
        ScreenViewTracker.trackScreenView(getScreenName())

        if (modelList != null) {
            modules.clear()
            if (modelList.isEmpty()) {
                showNoResultsView(seriesTitle)
            } else {
                for (episode in modelList) {
                    val episodeLoader = EpisodeLoader(episode)
                    val episodeBinder = RecordingEpisodeBinder(scheduled)
                    episodeBinder.cellPresenter = this
                    modules.add(PresenterBinding(episodeLoader, episodeBinder))
                }
            }
            moduleAdapter.notifyDataSetChanged()
        }
    }

    private fun showNoResultsView(seriesTitle: String) {
        // The {SERIES_TITLE} token in the empty-state message is replaced by the series name.
        val rule = StringDictionary.getInstance().replaceTokens(
            R.string.recorded_episode_empty_state_message,
            ImmutableMap.of("{SERIES_TITLE}", seriesTitle)
        )
        noResultsTextView.text = rule
        noResultsTextView.visibility = View.VISIBLE
        seriesEpisodeCountAndHoursText.visibility = View.GONE
    }

    override fun showMessage(message: String?) {
        // Shows the count-and-hours line again, since showNoResultsView hides it.
        seriesEpisodeCountAndHoursText.visibility = View.VISIBLE
        seriesEpisodeCountAndHoursText.text = message
        seriesEpisodeCountAndHoursText.contentDescription = message
    }

    override fun onFailure(error: Throwable) {
        val statusCode = RestUtil.diagnosticCode(error)
        var errorCode: String? = null
        // A diagnostic code such as 503 becomes a NET error code with sub code 503; with no code,
        // the alert is shown with a null code.
        if (statusCode != null) {
            val errorCodeBuilder = ErrorCodeBuilder("NET")
            errorCodeBuilder.subCode = statusCode.toInt()
            errorCodeBuilder.withThrowable(error)
            errorCode = errorCodeBuilder.build()
        }
        ErrorAlert.Builder(error).setCode2(errorCode).show()
    }

    override fun onRefreshRequested(message: String?) {
        initViews()
    }

    /**
     * Each call hides the empty-state text, builds a new model, replaces the presenter's model and
     * reloads. The dependencies cast throws if they are not an ApiComponent.
     */
    override fun initViews() {
        noResultsTextView.visibility = View.GONE
        val seriesId = refId
        val component = AppManager.dependencies as AppComponent2.ApiComponent
        model = SeriesRecordingsModel(seriesId, component.getContentRepository(), component.storeProvider.get(),
            component.getRecordingManager(), component.getSharedStore())
        seriesRecordingsListPresenter.model = model
        seriesRecordingsListPresenter.load()
    }

    override fun onLoadComplete() {

    }

    override fun onItemUpdated(messageType: Int, data: Any?) {
        // 5 plays the episode, 2 opens its recording actions
        when (messageType) {
            5 -> {
                PlaybackFlowController.playWithoutCallback(activity, data as ContentData, true)
            }

            2 -> {
                val actionsDialog = RecordingActionsDialog()
                actionsDialog.contentData = data as ContentData
                actionsDialog.recordingActionHandler = recordingActionHandler
                // The dialog uses the same handler and refreshAction, so its actions reload or
                // close the list just as the menu's do.
                actionsDialog.refreshAction = refreshAction
                actionsDialog.show(requireActivity().supportFragmentManager, "actions_bottom_dialog_fragment")
            }
        }
    }
}
