/*
 * Shows the series recording options and lets the user change them. onCreate builds a
 * RecordingView, and onViewCreated attaches the series presenter to that view's presenter and the
 * model, then binds the view holder through SeriesRecordingSummary. It then starts loading the
 * options on an IO thread, and RecordOptionsLoadedAction or RecordOptionsErrorAction handles the
 * result on the main thread. Until one of those runs, the container is invisible and a spinner
 * shows. The inner navigator opens the channel list dialog, dismisses it, pops the screen, or
 * opens the post-roll picker, and each edit refreshes the summary.
 */
package app.recording.presenters

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.core.logging.Logger2
import app.core.recordings.ActionCallback
import app.core.recordings.DurationListener
import app.core.recordings.PostRollSettingsModel
import app.core.recordings.SeriesOptionsLoader
import app.core.recordings.ui.SeriesRecordingNavigator
import app.core.recordings.ui.SeriesRecordingPresenter
import app.core.recordings.ui.SeriesRecordingSummary
import app.core.recordings.ui.SeriesRecordingView
import app.tv.fragments.BaseDialogFragment
import app.tv.fragments.TvBaseFragment
import app.tvcontroller.MainUiController
import app.tvcontroller.TvControllerFragment
import com.itv.tv.platform.R
import com.symerex.client.connect.core.ui.AnimatedButton
import com.symerex.client.connect.core.ui.AnimatedTextView
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RecordOptionsFragment : TvBaseFragment() {
    /**
     * Set in onViewCreated and never cleared; the load actions and FocusConfirmRunnable reach it
     * through safe calls.
     */
    var viewHolder: RecordOptionsViewHolder? = null
    /**
     * Must be assigned before onViewCreated and onResume read it, or the lateinit access throws.
     */
    lateinit var model: SeriesOptionsLoader
    /**
     * Handed to actionPresenter.attach and may stay null.
     */
    @JvmField var callback: ActionCallback? = null
    val actionPresenter = SeriesRecordingPresenter()
    /**
     * Created in onCreate; RecordOptionsErrorAction reports load errors through it, and its
     * presenter is the view that actionPresenter attaches to.
     */
    lateinit var recordingActionHandler: RecordingView
    val optionsPresenter = SeriesRecordingSummary()
    /**
     * Unsubscribed in onDestroyView, so a late load result is not delivered to the actions after
     * the view is gone.
     */
    var subscription: Subscription? = null

    /**
     * On Back while attached, the presenter's callback gets a failed completion (false, 0), but
     * only while the presenter's dictionary is still null. The event then goes to the base class
     * whether or not this happened.
     */
    override fun handleKeyUp(keyEvent: KeyEvent): Boolean {
        if (isAdded && keyEvent.keyCode == KeyEvent.KEYCODE_BACK) {
            if (actionPresenter.dictionary == null) {
                val callback = actionPresenter.callback
                callback?.onActionComplete(false, 0)
            }
        }
        return super.handleKeyUp(keyEvent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = context
        // RecordingView needs a context, so creation fails fast without one.
        context ?: throw IllegalStateException("Context not available!")
        recordingActionHandler = RecordingView(context, uiFragmentInterface, channelInterface)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tv_record_options_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        subscription?.unsubscribe()
    }

    override fun onResume() {
        super.onResume()
        // The container is visible only after a successful load or a channel-not-found error, so
        // the refresh is skipped while loading is still pending.
        if (viewHolder?.container?.visibility == View.VISIBLE) {
            optionsPresenter.refresh()
        }
        Logger2.getInstance().contentInfo.updateSeriesData(model.contentData)
        (channelInterface as TvControllerFragment?)!!.reportScreenName(getScreenName())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val options: app.core.recordings.RecordingOptionsView = recordingActionHandler.presenter
        // Attach must come before bind, because the summary is bound to this same presenter.
        actionPresenter.attach(options, model, SeriesRecordingActions(), callback)
        val holder = RecordOptionsViewHolder(view as ViewGroup)
        viewHolder = holder
        optionsPresenter.bind(holder, model, actionPresenter)
        initialized = true
        // Stays hidden until a load action makes it visible; both actions hide the spinner shown
        // next.
        viewHolder?.container?.visibility = View.INVISIBLE
        (channelInterface as TvControllerFragment?)!!.showSpinner()
        // Loads on the IO scheduler and delivers on the main thread, because both result actions
        // change views.
        subscription = model.loadOptions()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RecordOptionsLoadedAction(this), RecordOptionsErrorAction(this))
    }

    /**
     * Navigator given to actionPresenter; it owns the channel list dialog it opened and the
     * post-roll picker flow.
     */
    inner class SeriesRecordingActions : SeriesRecordingNavigator {
        /**
         * The channel list dialog last shown; goBack and closeScreen dismiss it and set it to
         * null.
         */
        private var dialog: DialogFragment? = null
        override fun showProgress() {
            // A dismiss of the dialog refreshes the summary, so channel changes made in it appear
            // on this screen.
            dialog = SeriesRecordingOptionsDialog().apply {
                channelInterface = this@RecordOptionsFragment.channelInterface
                seriesRecordingModel = model
                optionsModel = model.optionsModel
                actionPresenter = this@RecordOptionsFragment.actionPresenter
                dismissListener = BaseDialogFragment.DismissListener { this@RecordOptionsFragment.optionsPresenter.refresh() }
            }
            val manager = (uiFragmentInterface as MainUiController).fragmentManager
            // The tag is the back stack count plus one; with two entries the dialog is tagged "3".
            dialog?.show(manager, "${(manager.backStackEntryCount + 1)}")
        }

        override fun goBack() {
            dialog?.dismiss()
            dialog = null
        }

        override fun closeScreen() {
            dialog?.dismiss()
            dialog = null
            (uiFragmentInterface as MainUiController).doPop(true)
        }

        /**
         * Opens the post-roll picker with the rule's post-roll and the value in use. The chosen
         * minutes are written back to the rule and the summary is refreshed.
         */
        override fun goHome() {
            // Falls back to 0 when there is no postRollRule or its postRoll is null.
            val usedPostRoll = model.optionsModel.postRollRule?.postRoll ?: 0
            val postRollOptions = PostRollSettingsModel(model.optionsModel.rule.postRoll, usedPostRoll)
            PostRollDurationFragment.showPostRollDuration(model.contentData,
                postRollOptions, uiFragmentInterface, channelInterface, object : DurationListener {
                    override fun onDurationSelected(durationMinutes: Int) {
                        model.optionsModel.rule.postRoll = durationMinutes
                        optionsPresenter.refresh()
                    }
                })
        }
    }

    override fun getScreenName(): String {
        return "Series Recording Actions"
    }

    /**
     * Maps SeriesRecordingView members onto this layout's views by position, not by their names.
     * confirmButton is the channel text, progressView the extended-time text, errorView the OK
     * button, contentView the episodes text, and backButton is null. showDialog fills the channel
     * text, showError the episodes text and showMessage the extended-time text, each with its
     * content description.
     */
    class RecordOptionsViewHolder(view: ViewGroup) : SeriesRecordingView {
        val container: LinearLayout =
            view.findViewById<LinearLayout>(R.id.record_option_container)
        private val titleText: TextView =
            view.findViewById<TextView>(R.id.tv_record_option_title_text)
        val episodesText: AnimatedTextView =
            view.findViewById<AnimatedTextView>(R.id.tv_record_option_value_episodes_text)
        private val channelText =
            view.findViewById<AnimatedTextView>(R.id.tv_record_option_value_channel_text)
        private val extendedTimeText =
            view.findViewById<AnimatedTextView>(R.id.tv_record_option_recording_extended_time_text)
        val okButton =
            view.findViewById<AnimatedButton>(R.id.tv_record_option_confirm_btn)

        override val backButton: View?
            get() = null

        override val confirmButton: View
            get() = channelText

        override val progressView: View
            get() = extendedTimeText

        override val errorView: View
            get() = okButton

        override val contentView: View
            get() = episodesText

        override fun setTitle(title: String) {
            titleText.text = title
        }

        override fun showDialog(policy: String, contentDescription: String) {
            channelText.text = policy
            channelText.contentDescription = contentDescription
        }

        override fun showError(episodePolicy: String, contentDescription: String) {
            episodesText.text = episodePolicy
            episodesText.contentDescription = contentDescription
        }

        override fun showMessage(policy: String, contentDescription: String) {
            extendedTimeText.text = policy
            extendedTimeText.contentDescription = contentDescription
        }
    }
}
