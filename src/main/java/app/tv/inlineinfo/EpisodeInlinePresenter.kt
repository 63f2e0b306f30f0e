/*
 * Binds the inline episode row: the view holder caches the layout's views, and the presenter fills
 * in buttons, listeners, spoken descriptions and analytics. bindLogged updates content logging and
 * screen tracking for an expanded row, then runs the EpisodeInfoBinder. bindContent sets up Play,
 * More Info and Record and their focus order. The record button and the key interceptor share one
 * EpisodeStateListener, which calls bindLogged and then bindContent again after a forced action,
 * so both run on a holder that is already bound. Clicks go through EpisodeInlineClickListener,
 * whose integer action picks the row action.
 */
package app.tv.inlineinfo

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.core.analytics.ScreenViewTracker
import app.core.logging.Logger2
import app.core.recordings.ActionButtonBinder
import app.dictionary.StringDictionary as ClientDictionary
import e.a.a.a.a.playback.LoadingHost
import e.a.a.a.a.playback.LoadingOverlay
import app.recording.presenters.RecordKeyHandler
import app.recording.presenters.RecordingPresenterFactory
import app.recording.seasons.EpisodeLoader
import app.tvcontroller.StringUtils
import app.ui.contentinfo.EpisodeInfoBinder
import app.ui.contentinfo.EpisodeInfoHolder
import com.itv.tv.platform.R
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.ui.AnimatedButton
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps
import com.symerex.client.connect.tv.presenters.details.InfoRowContainerView
import java.util.Locale
import androidx.leanback.widget.RowPresenter

/**
 * In-line Episode detail. Provides Play, Record, and
 * More Info buttons, processing the action.
 */
internal class EpisodeInlinePresenter(
    activity: Activity,
    tvRecordButtonPresenter: RecordingPresenterFactory,
    actionListener: InfoActionListener,
    isExpanded: Boolean
) : InfoModulePresenter<EpisodeLoader, EpisodeInlinePresenter.ViewHolder>(
        activity, tvRecordButtonPresenter,
        R.layout.tv_episodes_inline_info_module,
        actionListener, isExpanded) {
    /** Provide a view holder for this module to cache views. */
    class ViewHolder(root: View) : RowPresenter.ViewHolder(root), EpisodeInfoHolder, LoadingHost {
        /**
         * bindContent gives this the record key interceptor, and the TBA branch sets it to null.
         */
        val infoRowContainer: InfoRowContainerView =
            root.findViewById(R.id.info_row_container)
        val networkLogo: ImageView = root.findViewById(R.id.img_network_logo) as ImageView
        override var title: TextView = root.findViewById(R.id.info_module_title) as TextView
        override val unusedText: TextView? = null
        override var episodeMetadata: TextView = root.findViewById(R.id.episode_metadata) as TextView
        override var description = root.findViewById(R.id.info_module_description) as TextView
        override var landscapeImage = root.findViewById(R.id.info_module_landscape_image) as ImageView
        var posterImage = root.findViewById(R.id.info_module_poster_image) as ImageView
        override var episodeTitle: TextView = root.findViewById(R.id.episode_title) as TextView
        override val unusedName: TextView? = null

        var playButton = root.findViewById(R.id.info_module_btnplay) as AnimatedButton
        var recordingButton = root.findViewById(R.id.info_module_btnrecording) as AnimatedButton
        var moreInfoButton = root.findViewById(R.id.info_module_btnmoreinfo) as AnimatedButton
        override var descriptionArea: View = root.findViewById(R.id.info_module_description_area)
        override var progressBar: ProgressBar = root.findViewById(R.id.tv_info_module_prgbar) as ProgressBar
        override var inlinePlayer: ViewGroup = root.findViewById(R.id.inline_player) as ViewGroup
        val imageContainer: ViewGroup = root.findViewById(R.id.image_container) as ViewGroup
        override fun getContainerView(): ViewGroup = imageContainer

        /**
         * Returns the same view as networkLogo under the interface's name.
         */
        override val networkLogoView: ImageView
            get() = networkLogo

        init {
            root.resources.getInteger(R.integer.tv_poster_image_width)
            root.resources.getInteger(R.integer.tv_poster_image_height)
        }

        /**
         * Each holder has one overlay, and EpisodeStateListener reads its subscription to decide
         * whether the inline player replaces the images.
         */
        val playerController = LoadingOverlay()
        override fun getOverlayHost(): LoadingOverlay = playerController
    }

    /**
     * One binder serves every holder this presenter binds, and bindLogged calls it last whether or
     * not the row is expanded.
     */
    val binder = EpisodeInfoBinder<ViewHolder>()

    override fun createViewHolder(view: View): RowPresenter.ViewHolder {
        return ViewHolder(view)
    }

    override fun bindContent(holder: ViewHolder, loader: EpisodeLoader) {
        // Throws NullPointerException if the loader has no content, so bindContent can only run
        // after content is loaded.
        val content = loader.content!!

        // A TBA placeholder shows only Play and returns early, so the record button is hidden, the
        // key interceptor is cleared and no descriptions are set.
        if (content.isTbaPlaceholder) {
            // show Play button only
            holder.playButton.visibility = View.VISIBLE
            // Each bind sets a new listener on the play button, replacing whatever listener was
            // there before.
            holder.playButton.setOnClickListener(TbaClickListener(this, content))
            holder.moreInfoButton.visibility = View.GONE
            holder.recordingButton.visibility = View.GONE
            holder.infoRowContainer.setKeyEventInterceptor(null)

            // Only the focus order is refreshed here; linkButtons and setButtonDescription are not
            // run for a placeholder.
            refreshButtons(holder)
            return
        }

        // Availability decides only visibility: the click listener below is attached either way,
        // so a hidden button still carries it.
        holder.playButton.visibility = if (isEpisodeAvailable(content)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Action 0 carries the ContentData itself, while More Info below passes the loader and
        // reads its content at click time.
        holder.playButton.setOnClickListener(
            EpisodeInlineClickListener(0, this, content, holder)
        )

        // show/bind more info button
        holder.moreInfoButton.visibility = View.VISIBLE
        holder.moreInfoButton.text = ClientDictionary.getInstance().getText(R.string.series_info_button_title)
        holder.moreInfoButton.setOnClickListener(
            EpisodeInlineClickListener(1, this, loader, holder)
        )

        // show/bind record button
        val recordContent = loader.content!!
        // The record button and the key interceptor share this one callback, so either path
        // triggers the same rebind and focus reset.
        val buttonCallback = EpisodeStateListener(this, holder, loader)
        holder.recordingButton.visibility = View.VISIBLE
        // The mode argument is 1 when the row is expanded and 2 otherwise.
        ActionButtonBinder.bindRecordButton(
            tvRecordButtonPresenter, holder.recordingButton, recordContent,
            if (isExpanded) 1 else 2, buttonCallback)
        // Installs a RecordKeyHandler on the row container that uses the same content and callback
        // as the record button.
        holder.infoRowContainer.setKeyEventInterceptor(RecordKeyHandler(
            tvRecordButtonPresenter, recordContent, buttonCallback))

        // Focus order is set first, then the three buttons go to linkButtons in play, more info,
        // record order.
        refreshButtons(holder)
        linkButtons(holder.playButton, holder.moreInfoButton, holder.recordingButton)

        // Descriptions read each button's current text, so they run after the More Info label is
        // set above.
        setButtonDescription(holder.playButton, content)
        setButtonDescription(holder.recordingButton, content)
        setButtonDescription(holder.moreInfoButton, content)
    }

    /**
     * Tracking and analytics run only for an expanded row; the binder runs in both states.
     */
    override fun bindLogged(holder: ViewHolder, loader: EpisodeLoader) {
        if (isExpanded) {
            val content = loader.content

            // update tracking and analytics
            val contentLog = Logger2.getInstance().contentInfo
            contentLog.updateContentData(content)
            // With localizedName Show, a season-and-episode token of S1 E2 and title Pilot, the
            // tracked name is Episode Inline Details: Show / S1 E2 / Pilot; with a blank token it
            // is Show / Pilot.
            val seasonEpisode = TokenTranslationMaps.translateContentField(
                "season_and_episode", content)
            val pageName: String
            if (seasonEpisode.isBlank()) {
                pageName = StringBuilder()
                    .append(content?.localizedName)
                    .append(" / ")
                    .append(content?.title)
                    .toString()
            } else {
                val pageNameBuilder = StringBuilder()
                pageNameBuilder.append(content?.localizedName).append(" / ")
                    .append(seasonEpisode).append(" / ")
                pageName = pageNameBuilder.append(content?.title).toString()
            }
            ScreenViewTracker.trackScreenView("Episode Inline Details: $pageName")
        }
        binder.bind(holder, loader)
    }

    /**
     * Builds spoken text from the button label plus show, season, episode and title. Season and
     * episode are used only when both are non-blank; otherwise the title is added only when it
     * differs from localizedName.
     */
    fun setButtonDescription(button: AnimatedButton, content: ContentData) {
        val season = TokenTranslationMaps.translateContentField("season_num", content)
        val episode = TokenTranslationMaps.translateContentField("episode_num", content)
        val hasSE = StringUtils.isNotBlank(season) && StringUtils.isNotBlank(episode)

        if (hasSE) {
            // With season 2 and episode 5, the parts are the label, the name, the lowercased
            // season word followed by 2, the episode word followed by 5, and the title.
            button.contentDescription = StringUtils.concat(
                button.text, content.localizedName,
                ClientDictionary.getInstance().getText(R.string.season_full_text)
                    .lowercase(Locale.getDefault()) + season,
                ClientDictionary.getInstance().getText(R.string.episode_text) + episode,
                TokenTranslationMaps.translateContentField("title", content)
            )
        } else if (content.localizedName == TokenTranslationMaps.translateContentField("title", content)) {
            button.contentDescription = StringUtils.concat(button.text, content.localizedName)
        } else {
            button.contentDescription = StringUtils.concat(
                button.text, content.localizedName,
                TokenTranslationMaps.translateContentField("title", content)
            )
        }
    }

    /**
     * Both bind paths call this to reapply focus order, passing play, record and more info in that
     * order.
     */
    fun refreshButtons(holder: ViewHolder) {
        setButtonFocusOrder(holder.playButton, holder.recordingButton, holder.moreInfoButton)
    }

    /** Click listener for episodes: 0 plays the episode, 1 opens the series info. */
    class EpisodeInlineClickListener(private val action: Int, private val presenter:
                                     EpisodeInlinePresenter, private val item: Any, private val holder: ViewHolder
    ) : View.OnClickListener {
        /**
         * Each action clears selection on the other two buttons. Values other than 0 and 1 do
         * nothing, and a mismatched item type throws ClassCastException.
         */
        override fun onClick(v: View) {
            when (action) {
                0 -> {
                    presenter.actionListener.onRowAction(androidx.leanback.widget.Action(1L), item as ContentData)
                    holder.recordingButton.isSelected = false
                    holder.moreInfoButton.isSelected = false
                }
                1 -> {
                    // The content is read from the loader at click time and throws if it is null
                    // by then.
                    presenter.actionListener.onRowAction(androidx.leanback.widget.Action(2L),
                        (item as EpisodeLoader).content!!)
                    holder.recordingButton.isSelected = false
                    holder.playButton.isSelected = false
                }
            }
        }
    }
}
