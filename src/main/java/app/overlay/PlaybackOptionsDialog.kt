/*
 * Shows the playback options overlay as a dialog. Creation inflates the layout, keeps its view
 * holder and starts loading the asset's options on an IO thread. Start shows a spinner in place of
 * the list and wires the close button. Results come back on the main thread to
 * PlaybackOptionsLoadAction, which binds the content and swaps the spinner for the list, or to
 * PlaybackOptionsErrorAction, which logs and dismisses.
 */
package app.overlay

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.core.analytics.ScreenViewTracker
import app.recording.seasons.PlaybackOptionsModel
import app.ui.options.OptionsOverlay
import app.ui.options.SubscribedOptionsOverlay
import app.ui.widget.BaseDialog
import com.itv.tv.platform.R
import rx.schedulers.Schedulers

class PlaybackOptionsDialog(
    activity: Activity,
    val optionsModel: PlaybackOptionsModel,
    isSeriesTallyEnabled: Boolean
) : BaseDialog(activity) {
    val optionsPresenter: SubscribedOptionsOverlay
    var optionsViews: OptionsOverlay.ViewHolder? = null

    init {
        optionsPresenter = SubscribedOptionsOverlay(isSeriesTallyEnabled)
        // Set as owner so the load action can pass this activity to the presenter when binding
        // content.
        setOwnerActivity(activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.assets_options_overlay)

        optionsViews = OptionsOverlay.ViewHolder(findViewById(R.id.playback_options_overlay_layout))

        optionsModel.setAssetContent()
                .toCompletable()
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(PlaybackOptionsLoadAction(this), PlaybackOptionsErrorAction(this))
    }

    override fun onStart() {
        super.onStart()

        val views = optionsViews
        if (views != null) {
            views.spinner.visibility = View.VISIBLE
            views.closeButton.setOnClickListener { dismiss() }
            views.listLayout.visibility = View.GONE
        }

        ScreenViewTracker.trackScreenView("Play Options")
    }

    companion object {
        val TAG: String = PlaybackOptionsDialog::class.java.simpleName
    }
}
