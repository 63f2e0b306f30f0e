package app.ui.contentinfo

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

/**
 * The views of an episode's inline info panel that EpisodeInfoBinder fills; a panel without one
 * of the optional views gives null for it.
 */
interface EpisodeInfoHolder {
    val title: TextView
    val unusedText: TextView?
    val episodeMetadata: TextView
    val description: TextView
    val landscapeImage: ImageView
    val episodeTitle: TextView
    val unusedName: TextView?
    val descriptionArea: View
    val progressBar: ProgressBar
    val inlinePlayer: ViewGroup
    val networkLogoView: ImageView
}
