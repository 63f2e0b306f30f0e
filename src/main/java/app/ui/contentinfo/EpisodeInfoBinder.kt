/*
 * Writes an episode's loaded content into an EpisodeInfoHolder's views and then hides its progress
 * bar; each text goes through setText, which hides views that have no text.
 */
package app.ui.contentinfo

import android.view.View
import android.widget.TextView
import app.metadata.format.MetadataFormatter
import app.recording.loading.Loadable
import com.facebook.drawee.view.SimpleDraweeView
import com.symerex.client.connect.core.util.FrescoImage

/**
 * Fills an episode's inline info panel from its loaded content: the series name as title, the
 * episode's title, its season/episode, air date and duration line, its description and artwork.
 */
class EpisodeInfoBinder<VH : EpisodeInfoHolder> {

    fun bind(holder: VH, loader: Loadable) {
        // Without loaded content nothing changes, and the progress bar stays as it was.
        val content = loader.content ?: return
        setText(holder.title, MetadataFormatter.format(content, "{series_name}"))
        setText(holder.episodeTitle, content.title)
        setText(holder.episodeMetadata, MetadataFormatter.format(content, METADATA_FORMAT))
        setText(holder.description, content.description)
        holder.descriptionArea.visibility = if (content.description.isNullOrBlank()) View.GONE else View.VISIBLE
        val image = holder.landscapeImage
        // Only a SimpleDraweeView is loaded; another ImageView keeps its current image.
        if (image is SimpleDraweeView) {
            FrescoImage.Builder(image).setFromContent(content, "landscape", true).apply()
        }
        holder.progressBar.visibility = View.GONE
    }

    /**
     * Null or blank text hides the view and leaves its previous text in place.
     */
    private fun setText(view: TextView?, text: String?) {
        if (view == null) {
            return
        }
        if (text.isNullOrBlank()) {
            view.visibility = View.GONE
        } else {
            view.text = text
            view.visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * MetadataFormatter fills the placeholders from the content, separated by bullets.
         */
        const val METADATA_FORMAT = "{season_and_episode} \u2022 {original_air_date_mmddyy} \u2022 {duration}"
    }
}
