/*
 * Handles a click on an audio track row: it selects the row's track in the model, clears the marks
 * and then marks this row.
 */
package app.playback.controls2

import android.view.View
import app.media.tracks.MobiAudioTrack

class AudioTrackItemClickListener constructor(private val adapter: AudioTrackDialog.AudioTrackAdapter,
                                               private val position: Int,
                                               private val track: MobiAudioTrack,
                                               private val holder: AudioTrackDialog.TrackViewHolder) : View.OnClickListener {

    override fun onClick(v: View?) {
        // indexOf gives -1 when the selected track is not in the list, so in that case any row
        // click counts as a new pick.
        if (position != adapter.model.tracks.indexOf(adapter.model.selectedTrack)) {
            adapter.model.selectTrack(track)

            adapter.onSelected?.run()

            holder.titleButton.isSelected = true
            holder.checkmark.visibility = View.VISIBLE
        }
    }
}
