package app.ui.contentinfo

import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * The views of a series' (or channel's) inline info panel; a panel without one of the optional
 * views gives null for it.
 */
interface ContentInfoHolder {
    val title: TextView
    val unusedText: TextView?
    val generalInfo: TextView
    val descriptionArea: View
    val description: TextView
    val crew: TextView
    val landscapeImage: ImageView
    val posterImage: ImageView
    val networkLogoView: ImageView
}
