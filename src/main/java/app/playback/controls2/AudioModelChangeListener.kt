/*
 * Refreshes the audio track list when the AudioModel reports a change, posting the refresh to the
 * RecyclerView instead of running it at once.
 */
package app.playback.controls2

import androidx.recyclerview.widget.RecyclerView
import app.media.audio.AudioModel

class AudioModelChangeListener(
        private val recyclerView: RecyclerView,
        private val adapter: AudioTrackDialog.AudioTrackAdapter) : AudioModel.AudioModelListener {

    override fun onChanged() {
        recyclerView.post { adapter.notifyDataSetChanged() }
    }
}
