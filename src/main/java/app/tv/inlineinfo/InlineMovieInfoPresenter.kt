/*
 * Presents a movie's inline info row. Its view holder exposes title, metadata, description, crew,
 * images, inline player and progress bar through InfoRowView and LoadingHost, and holds play,
 * record and more-info buttons. It overrides createViewHolder, bindContent and bindLogged of
 * InfoModulePresenter. bindContent sets up the buttons from MovieLoader.content, and bindLogged
 * fills the info fields through InfoRowHelper. A TBA placeholder gets only a play button wired to
 * TbaClickListener. fullDetails chooses the more-info label and the record button style, and it
 * decides whether content info and screen views are logged.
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
import app.dictionary.StringDictionary
import app.recording.presenters.RecordKeyHandler
import app.recording.presenters.RecordingPresenterFactory
import app.recording.seasons.MovieLoader
import e.a.a.a.a.playback.FocusHelper
import e.a.a.a.a.playback.LoadingHost
import app.ui.contentinfo.InfoRowHelper
import app.ui.contentinfo.InfoRowView
import com.itv.tv.platform.R
import com.symerex.client.connect.core.ui.AnimatedButton
import com.symerex.client.connect.tv.presenters.details.InfoRowContainerView
import androidx.leanback.widget.Action
import androidx.leanback.widget.RowPresenter

internal class InlineMovieInfoPresenter(activity: Activity, tvRecordButtonPresenter: RecordingPresenterFactory,
                               actionListener: InfoActionListener, val fullDetails: Boolean)
    : InfoModulePresenter<MovieLoader, InlineMovieInfoPresenter.InlineMovieInfoViewHolder>(activity,
        tvRecordButtonPresenter, R.layout.tv_movie_inline_info_module, actionListener, fullDetails) {

    /**
     * The fields are assigned in the init block below, before any getter can be called.
     * getExtraText returns null, so this layout offers no extra text view.
     */
    class InlineMovieInfoViewHolder(root: View) : RowPresenter.ViewHolder(root), InfoRowView, LoadingHost {

        private val networkLogo: ImageView
        private val titleText: TextView
        private val metadataText: TextView
        private val descriptionArea: View
        private val descriptionText: TextView
        private val crewText: TextView
        /**
         * Holds the record-key interceptor. bindContent installs a RecordKeyHandler there, or
         * clears it for TBA placeholders.
         */
        val infoRowConainer: InfoRowContainerView
        private val overlayHost: FocusHelper
        private val landscapeImage: ImageView
        private val posterImage: ImageView

        override fun getContainerView(): ViewGroup {
            return imageContainer
        }

        override fun getNetworkLogo(): ImageView {
            return networkLogo
        }

        override fun getTitleText(): TextView {
            return titleText
        }

        override fun getMetadataText(): TextView {
            return metadataText
        }

        override fun getExtraText(): TextView? {
            return null
        }

        override fun getInlinePlayer(): ViewGroup {
            return inlinePlayer
        }

        override fun getOverlayHost(): FocusHelper {
            return overlayHost
        }

        override fun getProgressBar(): ProgressBar {
            return progressBar
        }

        override fun getPosterImage(): ImageView {
            return posterImage
        }

        override fun getLandscapeImage(): ImageView {
            return landscapeImage
        }

        override fun getDescriptionArea(): View {
            return descriptionArea
        }

        override fun getDescriptionText(): TextView {
            return descriptionText
        }

        override fun getCrewText(): TextView {
            return crewText
        }

        val playBtn: AnimatedButton
        val recordButton: AnimatedButton
        val moreInfoButton: AnimatedButton
        private val progressBar: ProgressBar
        private val inlinePlayer: ViewGroup
        private val imageContainer: ViewGroup

        init {
            infoRowConainer = root.findViewById(R.id.info_row_container) as InfoRowContainerView
            networkLogo = root.findViewById(R.id.img_network_logo) as ImageView
            titleText = root.findViewById(R.id.info_module_title) as TextView
            metadataText = root.findViewById(R.id.info_module_metadata) as TextView
            descriptionArea = root.findViewById(R.id.info_module_description_area)
            descriptionText = root.findViewById(R.id.info_module_description) as TextView
            crewText = root.findViewById(R.id.info_module_crew) as TextView
            landscapeImage = root.findViewById(R.id.info_module_landscape_image) as ImageView
            posterImage = root.findViewById(R.id.info_module_poster_image) as ImageView
            playBtn = root.findViewById(R.id.info_module_btnplay) as AnimatedButton
            recordButton = root.findViewById(R.id.info_module_btnrecording) as AnimatedButton
            moreInfoButton = root.findViewById(R.id.info_module_btnmoreinfo) as AnimatedButton
            progressBar = root.findViewById(R.id.tv_info_module_prgbar) as ProgressBar
            root.resources.getInteger(R.integer.tv_poster_image_width)
            root.resources.getInteger(R.integer.tv_poster_image_height)
            inlinePlayer = root.findViewById(R.id.inline_player) as ViewGroup
            imageContainer = root.findViewById(R.id.image_container) as ViewGroup
            // Created here and not looked up in the layout, so each holder owns its own
            // FocusHelper.
            overlayHost = FocusHelper()
        }
    }

    /**
     * Fills the text, image and loading fields in bindLogged. bindContent deals only with the
     * buttons.
     */
    private val detailsHelper = InfoRowHelper<InlineMovieInfoViewHolder>()

    override fun createViewHolder(view: View): InlineMovieInfoViewHolder {
        return InlineMovieInfoViewHolder(view)
    }

    override fun bindContent(vh: InlineMovieInfoViewHolder, model: MovieLoader) {
        // Throws if the model has no content, so bindContent must run only after the movie content
        // is loaded.
        val content = model.content!!
        // The TBA path shows only the play button and clears the key interceptor, so the record
        // key does nothing. It also skips linkButtons and the content descriptions.
        if (content.isTbaPlaceholder()) {
            vh.playBtn.setVisibility(View.VISIBLE)
            vh.playBtn.setOnClickListener(TbaClickListener(this, content))
            vh.moreInfoButton.setVisibility(View.GONE)
            vh.recordButton.setVisibility(View.GONE)
            vh.infoRowConainer.setKeyEventInterceptor(null)
            layoutButtons(vh)
            return
        }
        // Play is shown only when isEpisodeAvailable accepts the content.
        vh.playBtn.setVisibility(if (isEpisodeAvailable(content))
            View.VISIBLE
        else
            View.GONE)
        // Action ids 1 and 2 tell onRowAction whether play or more info was pressed.
        vh.playBtn.setOnClickListener { actionListener.onRowAction(Action(1L), content) }
        vh.moreInfoButton.setText(StringDictionary.getInstance().getText(if (fullDetails)
            R.string.full_details_button_title
        else
            R.string.more_info_button_title))
        vh.moreInfoButton.setOnClickListener { actionListener.onRowAction(Action(2L), content) }
        val n = model.content!!
        // One listener is shared by the record button binding and the record key handler, so both
        // report state changes through it.
        val listener = ContentStateListener(this, vh, model, n)
        // Style 1 is used for full details and 2 for the inline view. It is passed to
        // ActionButtonBinder.bindButton.
        val style = if (fullDetails)
            1
        else
            2
        ActionButtonBinder.bindButton(tvRecordButtonPresenter, vh.recordButton, n, style, listener, false, 0)
        vh.infoRowConainer.setKeyEventInterceptor(RecordKeyHandler(tvRecordButtonPresenter, n, listener))

        layoutButtons(vh)
        linkButtons(vh.playBtn, vh.moreInfoButton, vh.recordButton)
        // Each description is the button's current text, two spaces and the title, for example
        // "Play  " followed by the title. Text that changes later is not reflected.
        vh.playBtn.setContentDescription(vh.playBtn.getText().toString() + "  " + content.title)
        vh.recordButton.setContentDescription(vh.recordButton.getText().toString() + "  " + content.title)
        vh.moreInfoButton.setContentDescription(vh.moreInfoButton.getText().toString() + "  " + content.title)
    }

    /**
     * Only in full-details mode the logger's content info is updated and a screen view is tracked.
     * A null title is concatenated as "null". InfoRowHelper binds the fields in either mode.
     */
    override fun bindLogged(vh: InlineMovieInfoViewHolder, model: MovieLoader) {
        if (fullDetails) {
            val programData = model.content
            val logger = Logger2.getInstance()
            logger.contentInfo.updateContentData(programData)
            ScreenViewTracker.trackScreenView("Movie Inline Details: " + programData?.title)
        }
        detailsHelper.bind(vh, model)
    }

    /**
     * Focus order is play, record, more info. The TBA path also calls this while record and more
     * info are hidden.
     */
    private fun layoutButtons(vh: InlineMovieInfoViewHolder) {
        val playBtn = vh.playBtn
        val recordButton = vh.recordButton
        val moreInfoButton = vh.moreInfoButton
        setButtonFocusOrder(playBtn, recordButton, moreInfoButton)
    }
}
