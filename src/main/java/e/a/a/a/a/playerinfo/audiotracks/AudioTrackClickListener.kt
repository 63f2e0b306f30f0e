/*
 * Handles a click on an audio track row. It selects that track in the shared AudioModel, marks the
 * clicked row selected, and rebinds the previously selected row so it redraws unselected.
 */
package e.a.a.a.a.playerinfo.audiotracks

import android.view.View
import app.media.tracks.MobiAudioTrack

internal class AudioTrackClickListener(private val adapter: AudioTrackMenu.AudioTrackAdapter,
                                       private val position: Int, private val track: MobiAudioTrack,
                                       private val viewHolder: AudioTrackMenu.TrackViewHolder) : View.OnClickListener {

    override fun onClick(view: View) {

        val audioModel = adapter.audioModel

        // The previous position is found by looking up the selected track in the model's track
        // list.
        val oldPosition = audioModel.tracks.indexOf(audioModel.selectedTrack)

        // Clicking the row that is already selected changes nothing.
        if (position == oldPosition)
            return

        audioModel.selectTrack(track)

        viewHolder.title.isSelected = true
        viewHolder.checkmark.isSelected = true

        // Only the old row is rebound; the clicked row is updated directly through its holder.
        adapter.notifyItemChanged(oldPosition)
    }

}
