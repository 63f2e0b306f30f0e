/*
 * Binds the inline series row: the view holder caches the layout's views, bindLogged tracks the
 * screen for an expanded row and runs the ContentInfoBinder, and bindContent wires the series
 * info, record and play series buttons. Record binding and the key interceptor are set up only
 * when the loader forces a reload or the program is recordable, and both share one
 * SeriesActionCallback. The play series button appears only when a latest episode exists and is
 * available; otherwise focus moves to a fallback button. Clicks go through
 * SeriesInlineClickListener, whose integer action picks the row action.
 */
package app.tv.inlineinfo

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.core.analytics.ScreenViewTracker
import app.core.logging.Logger2
import app.core.recordings.ActionButtonBinder
import app.dictionary.StringDictionary as ClientDictionary
import app.recording.presenters.RecordKeyHandler
import app.recording.presenters.RecordingPresenterFactory
import app.recording.seasons.ChannelContentLoader
import app.ui.contentinfo.ContentInfoBinder
import app.ui.contentinfo.ContentInfoHolder
import com.itv.tv.platform.R
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.recording.RecordingUtils
import com.symerex.client.connect.core.ui.AnimatedButton
import com.symerex.client.connect.tv.presenters.details.InfoRowContainerView
import androidx.leanback.widget.RowPresenter

/**
 * In-line Series detail. Provides Record, Play Series, and
 * More Info buttons, calling a callback to process the action.
 */
class SeriesInlinePresenter(
    activity: Activity,
    tvRecordButtonPresenter: RecordingPresenterFactory,
    actionListener: InfoActionListener,
    isExpanded: Boolean
) : InfoModulePresenter<ChannelContentLoader, SeriesInlinePresenter.SeriesViewHolder>(
        activity, tvRecordButtonPresenter,
        R.layout.tv_series_inline_info_module,
        actionListener, isExpanded) {

    /** Provide a view holder for this module to cache views. */
    class SeriesViewHolder(root: View) : RowPresenter.ViewHolder(root), ContentInfoHolder {
        val infoRowContainer: InfoRowContainerView =
            root.findViewById(R.id.info_row_container)
        val networkLogo: ImageView = root.findViewById(R.id.img_network_logo) as ImageView
        override val title: TextView = root.findViewById(R.id.info_module_title) as TextView
        override val unusedText: TextView? = null
        override val generalInfo: TextView
                = root.findViewById(R.id.series_info_module_general_info) as TextView
        override val descriptionArea: View = root.findViewById(R.id.info_module_description_area)
        override val description: TextView = root.findViewById(R.id.info_module_description) as TextView
        override val crew = root.findViewById(R.id.info_module_crew) as TextView
        override val landscapeImage: ImageView = root.findViewById(R.id.info_module_landscape_image) as ImageView
        override val posterImage: ImageView = root.findViewById(R.id.info_module_poster_image) as ImageView

        /**
         * Its label depends on isExpanded, and every bind sets its click to open series info
         * through action 0.
         */
        val seriesInfoButton = root.findViewById(R.id.btn_series_info) as AnimatedButton
        val manageRecordButton = root.findViewById(R.id.btn_manage_record) as AnimatedButton
        val playSeriesButton = root.findViewById(R.id.btn_play_series) as AnimatedButton

        override val networkLogoView: ImageView
            get() = networkLogo

        init {
            root.resources.getInteger(R.integer.tv_poster_image_width)
            root.resources.getInteger(R.integer.tv_poster_image_height)
        }
    }

    /**
     * One binder serves all holders, and bindLogged calls it after any tracking.
     */
    val binder = ContentInfoBinder<SeriesViewHolder>()

    override fun createViewHolder(view: View): RowPresenter.ViewHolder {
        return SeriesViewHolder(view)
    }

    override fun bindContent(holder: SeriesViewHolder, loader: ChannelContentLoader) {
        // Throws NullPointerException if the loader has no content.
        val content = loader.content!!

        // series info button
        holder.seriesInfoButton.text = ClientDictionary.getInstance().getText(
            if (isExpanded) R.string.view_all_episodes_button_title
            else R.string.series_info_button_title)

        // Action 0 passes the ContentData captured at bind time.
        holder.seriesInfoButton.setOnClickListener(
            SeriesInlineClickListener(0, this, content))

        // When neither condition holds, this call binds neither the record button nor the
        // interceptor and leaves the button's visibility unchanged.
        if (loader.forceReload || RecordingUtils.isRecordable(content.programData)) {
            val buttonCallback = SeriesActionCallback(this, holder, loader, content)
            // The mode argument is 1 when the row is expanded and 2 otherwise, as in the episode
            // row.
            ActionButtonBinder.bindRecordButton(
                tvRecordButtonPresenter, holder.manageRecordButton, content,
                if (isExpanded) 1 else 2, buttonCallback)

            // forward key events to the record button presenter
            holder.infoRowContainer.setKeyEventInterceptor(RecordKeyHandler(
                tvRecordButtonPresenter, content, buttonCallback))
        }

        // Both checks are needed: a null latest episode, or one that isEpisodeAvailable rejects,
        // hides the button.
        if (loader.latestEpisode != null &&
            isEpisodeAvailable(loader.latestEpisode)) {
            // play series
            holder.playSeriesButton.visibility = View.VISIBLE
            holder.playSeriesButton.setOnClickListener(
                SeriesInlineClickListener(1, this, loader))
        } else {
            // Focus moves away before the button is hidden: to manage record if it is visible,
            // otherwise to series info.
            if (holder.manageRecordButton.visibility == View.VISIBLE) {
                holder.manageRecordButton.requestFocus()
            } else {
                holder.seriesInfoButton.requestFocus()
            }
            holder.playSeriesButton.clearAnimation()
            holder.playSeriesButton.visibility = View.GONE

            // In an expanded row the root view then also requests focus.
            if (isExpanded) {
                holder.view.requestFocus()
            }
        }

        // This runs in both branches, so a hidden play series button is still passed to
        // linkButtons.
        linkButtons(holder.playSeriesButton, holder.seriesInfoButton, holder.manageRecordButton)

        // button context info
        holder.playSeriesButton.contentDescription =
            holder.playSeriesButton.text.toString() + "  " + content.title
        holder.manageRecordButton.contentDescription =
            holder.manageRecordButton.text.toString() + "  " + content.title
        holder.seriesInfoButton.contentDescription =
            holder.seriesInfoButton.text.toString() + "  " + content.title
    }

    /**
     * Tracking runs only for an expanded row; the binder runs in both states.
     */
    override fun bindLogged(holder: SeriesViewHolder, loader: ChannelContentLoader) {
        if (isExpanded) {
            val content = loader.content

            val contentLog = Logger2.getInstance().contentInfo
            contentLog.updateContentData(content)
            // The tracked name is the fixed prefix followed by the title, for example Series
            // Inline Details: News.
            ScreenViewTracker.trackScreenView("Series Inline Details: " + content.title)
        }
        binder.bind(holder, loader)
    }

    /** Click listener for series buttons: 0 opens the series info, 1 plays the latest episode. */
    class SeriesInlineClickListener(private val action: Int,
                                    private val presenter: SeriesInlinePresenter,
                                    private val item: Any)
                : View.OnClickListener {
        /**
         * Action 1 expects a ChannelContentLoader and action 0 a ContentData; any other pairing throws
         * ClassCastException, and other action values do nothing.
         */
        override fun onClick(v: View) {
            when (action) {
                1 -> {
                    // latestEpisode is read at click time, so the action gets the loader's value
                    // at that moment, not its value at bind.
                    presenter.actionListener.onRowAction(
                        androidx.leanback.widget.Action(1L),
                        (item as ChannelContentLoader).latestEpisode)
                }
                0 -> {
                    // Passes the ContentData stored when the listener was built.
                    presenter.actionListener.onRowAction(androidx.leanback.widget.Action(2L), item as ContentData)
                }
            }
        }
    }
}
