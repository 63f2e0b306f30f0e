/*
 * Fills a full-bleed content card from one ContentData item. bind first picks a card kind from the
 * item (series, network, movie or episode). It builds a FullBleedMetadata whose accessibility
 * sentence has its tokens filled from the shared string store. It then writes the display lines
 * into the holder's title, subtitle and duration views and sets the container's content
 * description. Last, a client config switch decides whether the status icon shows a logo, with
 * standby swapping a network logo for its name as text.
 */
package app.playback.overlay

import android.text.TextUtils
import android.view.View
import app.content.util.ServiceLocator
import app.di.AppComponent2
import app.guide.ui.FadeEdgePostprocessor
import app.metadata.format.MetadataFormatter
import app.tvcontroller.StringUtils
import app.ui.badges.BadgeViews
import app.ui.badges.ContentActionListener
import app.ui.widget.ImageLoaders
import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.google.common.collect.ImmutableMap
import com.symerex.client.connect.core.util.metadata.FullBleedMetadata
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps

internal class FullBleedPresenter
/**
 * @param dataSource optional handler for content selection
 */
(val dataSource: ContentActionListener? = null) {

    val sizeRange = FadeEdgePostprocessor(0, 375)

    /**
     * Binds the content data to the view holder
     */
    fun bind(viewHolder: BadgeViews, data: ContentData, isStandby: Boolean) {
        // Stays null for content kinds not matched below. The view-writing block is then skipped
        // and the text views keep their earlier values.
        var fullBleedData: FullBleedMetadata? = null
        // The cast throws if the app's dependency component is not an ApiComponent.
        val sharedStore = (AppManager.dependencies as AppComponent2.ApiComponent).getSharedStore()
        // A recording that carries series data is shown as a series card, whatever its own type
        // is.
        if ((data.isRecording && data.seriesData != null) || data.type === ContentData.Type.SERIES) {
            fullBleedData = FullBleedMetadata(FullBleedMetadata.Type.SERIES,
                    data.seriesName,
                    MetadataFormatter.format(data, "{genre} \u2022 {parental_guidance_rating}")!!,
                    accessibilityText = sharedStore.replaceTokens(R.string.accessibility_fb_description,
                            ImmutableMap.of("{FB_TITLE_NAME}", data.seriesName)))
        } else if (data.type === ContentData.Type.NETWORK) {
            // Network cards pass no display lines here, only an accessibility sentence built from
            // the title.
            fullBleedData = FullBleedMetadata(FullBleedMetadata.Type.NETWORK,
                    accessibilityText = sharedStore.replaceTokens(R.string.accessibility_fb_description, ImmutableMap.of("{FB_TITLE_NAME}", data.title)))
        } else {
            // Items that are neither series nor network are split by content kind. Kinds other
            // than movie and episode produce no metadata.
            when (data.contentKind) {
                ContentData.ContentType.MOVIE -> fullBleedData = FullBleedMetadata(FullBleedMetadata.Type.MOVIE,
                        data.title,
                        MetadataFormatter.format(data, "{original_air_year} • {genre} • {parental_guidance_rating}"),
                        accessibilityText = sharedStore.replaceTokens(R.string.accessibility_fb_description,
                                ImmutableMap.of("{FB_TITLE_NAME}", data.title)))
                ContentData.ContentType.EPISODE -> {
                    var secondaryFullBleedDataPrompt = TokenTranslationMaps.translateContentField("season_and_episode", data)
                    val episodeTitle = TokenTranslationMaps.translateContentField("title", data)
                    // Joins season/episode and title. If the first yields "S2 E5" and the title
                    // yields "Finale", the line is "S2 E5 - Finale". A blank season/episode leaves
                    // just the title.
                    secondaryFullBleedDataPrompt = if (StringUtils.isNotBlank(secondaryFullBleedDataPrompt))
                        secondaryFullBleedDataPrompt + " - " + episodeTitle
                    else
                        episodeTitle

                    fullBleedData = FullBleedMetadata(FullBleedMetadata.Type.EPISODE,
                            data.seriesName,
                            secondaryFullBleedDataPrompt,
                            MetadataFormatter.format(data, "{genre} \u2022 {parental_guidance_rating}"),
                            sharedStore.replaceTokens(R.string.accessibility_fb_episode_description,
                                    ImmutableMap.of("{FB_EPISODE_PRIMARY}", data.seriesName,
                                            "{FB_EPISODE_SECONDARY}", if (data.seriesName == secondaryFullBleedDataPrompt) "" else secondaryFullBleedDataPrompt)))
                }
                else -> {}
            }
        }
        // Set description text so that it can be read by accessibility services

        val detailsLinkText = (AppManager.dependencies as AppComponent2.ApiComponent).getSharedStore().getText(R.string.details_text)
        if (fullBleedData != null) {
            val container = viewHolder.getBadgeContainer()
            // When the config flag is set, the localized details text is joined ahead of the
            // accessibility sentence.
            container?.contentDescription = if (AppManager.isConfigFlagSet()) StringUtils.join(detailsLinkText, fullBleedData.accessibilityText) else fullBleedData.accessibilityText
            val secondary = viewHolder.getSubtitleText()
            // The metadata's primary line goes to the subtitle view with up to two lines. A blank
            // value hides the view rather than leaving old text visible.
            if (StringUtils.isNotBlank(fullBleedData.primary)) {
                secondary?.text = fullBleedData.primary
                secondary?.visibility = View.VISIBLE
                secondary?.ellipsize = TextUtils.TruncateAt.END
                secondary?.maxLines = 2
            } else {
                secondary?.visibility = View.GONE
            }
            val primary = viewHolder.getTitleText()
            // The secondary line goes to the title view, held to one ellipsized line, and is
            // hidden when blank.
            if (StringUtils.isNotBlank(fullBleedData.secondary)) {
                primary?.text = fullBleedData.secondary
                primary?.visibility = View.VISIBLE
                primary?.ellipsize = TextUtils.TruncateAt.END
                primary?.maxLines = 1
            } else {
                primary?.visibility = View.GONE
            }

            val duration = viewHolder.getDurationText()
            // The tertiary line is shown in the duration view as one ellipsized line and is hidden
            // when blank.
            if (StringUtils.isNotBlank(fullBleedData.tertiary)) {
                duration?.text = fullBleedData.tertiary
                duration?.visibility = View.VISIBLE
                duration?.ellipsize = TextUtils.TruncateAt.END
                duration?.maxLines = 1
            } else {
                duration?.visibility = View.GONE
            }

        }

        // This block runs whether or not metadata was built, so the logo is handled for every
        // content kind.
        if (ServiceLocator.getClientConfig().getBoolean("show_network_logo_in_fullbleed")) {
            val logoView = viewHolder.getStatusIcon()
            val subtitleText = viewHolder.getLabelText()
            if (logoView != null) {
                // For network items, the subtitle field serves both as the name shown in standby
                // and as the image address for the logo.
                if (data.type === ContentData.Type.NETWORK) {
                    if (isStandby) {
                        // Show the network name as text instead of the logo
                        logoView.visibility = View.GONE
                        subtitleText?.text = data.subtitle
                        subtitleText?.visibility = View.VISIBLE
                    } else {
                        // Hide the text and show the network logo at the large logo size
                        subtitleText?.visibility = View.GONE
                        logoView.visibility = View.VISIBLE
                        // The logo is forced to a square of the large logo dimension by editing
                        // its existing layout params.
                        val bleedSquareSize = logoView.resources.getDimensionPixelSize(R.dimen.full_bleed_large_logo)
                        logoView.layoutParams.width = bleedSquareSize
                        logoView.layoutParams.height = bleedSquareSize
                        ImageLoaders.contentTracker.loadImage(data.subtitle, logoView, fitCenter = true)
                    }
                } else {
                    // The logo is hidden in standby and shown again otherwise, as the view may be
                    // recycled from a standby bind.
                    if (isStandby) {
                        logoView.visibility = View.GONE
                    } else {
                        logoView.visibility = View.VISIBLE
                        // The logo address comes from the content tracker for this item and is
                        // loaded fit-center, like the network case.
                        ImageLoaders.contentTracker.loadImage(ImageLoaders.contentTracker.getImageUrl(data, null), logoView, fitCenter = true)
                    }
                }
            }
        } else {
            // Logo feature disabled: keep the logo view hidden
            val logoView = viewHolder.getStatusIcon()
            logoView?.visibility = View.GONE
        }
    }

    companion object {
        /**
         * The log tag is taken from the class's simple name and is shared with ItemClickListener.
         */
        val TAG = FullBleedPresenter::class.java!!.getSimpleName()
    }
}
