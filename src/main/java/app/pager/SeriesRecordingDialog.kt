/*
 * A full-screen dialog fragment that shows the series-recording option screens in one child
 * container and swaps them through the inner SeriesRecordingNavigator. onViewCreated attaches the
 * presenter, then loads the options off the main thread. On success it stores optionsModel and
 * shows the options screen through goBack; on failure it offers retry or close. The caller must
 * set actionPresenter and seriesRecordingModel before the view is created. optionsModel must be
 * loaded before showProgress or goHome run, or they throw UninitializedPropertyAccessException.
 * The custom Dialog from onCreateDialog routes back presses and dismissal.
 */
package app.pager

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.core.logging.Logger2
import app.core.recordings.ActionCallback
import app.core.recordings.RecordingErrorDialog
import app.core.recordings.PostRollSettingsModel
import app.core.recordings.RecordingOptionsView
import app.core.recordings.SeriesOptionsLoader
import app.core.recordings.ui.SeriesRecordingNavigator as SeriesOptionsNavigator
import app.core.recordings.ui.SeriesRecordingPresenter
import app.tv.fragments.BaseDialogFragment
import app.recordings.seriesoptions.ChannelListOverlayFragment
import app.recordings.seriesoptions.PostRollDurationFragment
import app.recordings.seriesoptions.SeriesRecordingOptionsFragment
import com.itv.tv.platform.R
import com.symerex.client.connect.core.log.event.EventConstants
import com.symerex.client.connect.core.recording.seriesoptions.SeriesRecordingOptions
import rx.Subscription
import rx.schedulers.Schedulers

class SeriesRecordingDialog : BaseDialogFragment() {

    val presenter= SeriesRecordingPresenter()
    /**
     * Loads and back presses call whatever navigator is set here, so replacing it changes which
     * screens appear.
     */
    var navigator: SeriesOptionsNavigator= SeriesRecordingNavigator()
    @JvmField var actionHandler: ActionCallback? = null
    lateinit var actionPresenter : RecordingOptionsView
    lateinit var seriesRecordingModel: SeriesOptionsLoader
    /**
     * This is set only by a successful load.
     */
    private lateinit var optionsModel: SeriesRecordingOptions
    /**
     * This is kept so onDestroyView can cancel a load that is still running.
     */
    private var loadSubscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Style 0 is DialogFragment.STYLE_NORMAL. setStyle must run before the dialog is created,
        // which is why it sits in onCreate.
        setStyle(0, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This throws if the fragment is not attached to an activity.
        return object : Dialog(activity ?: throw IllegalStateException("No activity available!"),
            theme) {

            /**
             * On the options screen, back closes the dialog. On any other child screen, goBack
             * replaces it with a fresh options screen, so back always returns to options rather
             * than to the previous screen.
             */
            override fun onBackPressed() {
                val fragment = childFragmentManager.findFragmentById(R.id.fragment_container)

                if (fragment is SeriesRecordingOptionsFragment) {
                    cancel()
                } else if (fragment != null) {
                    navigator.goBack()
                } else {
                    cancel()
                }
            }

            override fun dismiss() {
                super.dismiss()

                // The elvis runs the callback only when presenter.dictionary is null, reporting
                // onActionComplete(false, 0). When a dictionary is present, dismissing reports
                // nothing here.
                presenter.dictionary ?: presenter.callback?.onActionComplete(false,0)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                               container: ViewGroup?,
                               savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_container,
            container,
            false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A retry from the error dialog runs this method again in full, so attach is repeated and
        // loadSubscription is overwritten by the new load.
        presenter.attach(actionPresenter, seriesRecordingModel, navigator, actionHandler)
            // Options load on the io scheduler, and the result is handled on the scheduler
            // returned by a() on rx.android.schedulers.AndroidSchedulers.
            loadSubscription = seriesRecordingModel.loadOptions().subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({
                    // This is stored for later showProgress and goHome calls. goBack itself reads
                    // seriesRecordingModel.
                    optionsModel = seriesRecordingModel.optionsModel
                    navigator.goBack()
                }, {
                    Logger2.getInstance().log("SeriesRecordingOptions",
                        EventConstants.LogLevel.ERROR,
                        "Failed to Load Series Recording Options Model: $it")

                    // Retry loads the options again (a failed load is not cached); leaving the
                    // error closes the dialog instead of showing options from the failed load.
                    RecordingErrorDialog(it,
                        { onViewCreated(view, savedInstanceState) },
                        { navigator.closeScreen() },
                        actionPresenter.dictionary).show()
                })
    }

    override fun onDestroyView() {
        // After this, the load's callbacks no longer run, so no fragment swap or error dialog
        // starts once the view is gone.
        loadSubscription?.unsubscribe()
        loadSubscription = null
        super.onDestroyView()
    }

    /**
     * This is an inner class so it can reach childFragmentManager, presenter and optionsModel of
     * the dialog.
     */
    inner class SeriesRecordingNavigator : SeriesOptionsNavigator {

        override fun showProgress() {
            val detailsFragment = ChannelListOverlayFragment()
            // This reads optionsModel, so it throws if called before a load has succeeded.
            detailsFragment.model = optionsModel
            detailsFragment.actionPresenter = this@SeriesRecordingDialog.presenter
            replaceFragment(detailsFragment)
        }

        override fun goBack() {
            val detailsFragment = SeriesRecordingOptionsFragment()
            // Each call builds a new options fragment; earlier screens are not restored.
            detailsFragment.seriesRecordingModel = seriesRecordingModel
            detailsFragment.seriesRecordingOptionsPresenter = this@SeriesRecordingDialog.presenter
            replaceFragment(detailsFragment)
        }

        override fun closeScreen() {
            // This goes through the custom dismiss above, so the callback rule there applies.
            this@SeriesRecordingDialog.dismiss()
        }

        override fun goHome() {
            val postFragment = PostRollDurationFragment()
            // A missing postRollRule or postRoll falls back to 0. For example, with no rule the
            // model becomes PostRollSettingsModel(rule.postRoll, 0).
            val postRoll = optionsModel.postRollRule?.postRoll ?: 0
            val postModel = PostRollSettingsModel(optionsModel.rule.postRoll, postRoll)
            postFragment.model = postModel
            postFragment.seriesModel = this@SeriesRecordingDialog.optionsModel
            // The post-roll screen navigates through this same navigator.
            postFragment.navigator = this
            replaceFragment(postFragment)
        }

        /**
         * The replace is not added to the back stack, so back handling comes only from
         * onBackPressed. commit() applies the change asynchronously and throws if the host's state
         * is already saved.
         */
        fun replaceFragment(fragment: Fragment) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.fragment_container, fragment, null)
            transaction.commit()
        }
    }

}
