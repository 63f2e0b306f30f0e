/*
 * Handles a click on a caption row by turning captions on or off in ccManager and the media
 * session. It marks the clicked row selected and rebinds the row that was current before.
 */
package e.a.a.a.a.playerinfo.audiotracks

import android.view.View
import app.playback.session.CustomActionSender

internal class CcTrackClickListener(private val adapter: AudioTrackMenu.CcTrackAdapter,
                                    private val label: String, private val unselectedLabel: String,
                                    private val viewHolder: AudioTrackMenu.TrackViewHolder,
                                    private val languages: List<String>) : View.OnClickListener {

    override fun onClick(view: View) {
        val oldLabel = adapter.ccManager.getCurrentTrack()

        // Clicking the current label does nothing.
        if (label == oldLabel)
            return

        // Any label other than the first entry enables captions. This method only toggles captions
        // on or off and does not pass the chosen label.
        val isEnabled = label != unselectedLabel
        adapter.ccManager.ccEnabled = isEnabled
        CustomActionSender.sendCcAction(adapter.mediaController, isEnabled)

        viewHolder.title.isSelected = true
        viewHolder.checkmark.isSelected = true

        // The previously current label's index in the list picks the row to rebind.
        adapter.notifyItemChanged(languages.indexOf(oldLabel))
    }

}
