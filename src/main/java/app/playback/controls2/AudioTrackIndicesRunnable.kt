/*
 * Unmarks every audio list row before a new pick is marked; three tracks give the range 0..2, and
 * no tracks give an empty range.
 */
package app.playback.controls2

import androidx.recyclerview.widget.RecyclerView

class AudioTrackIndicesRunnable(
        private val owner: AudioTrackDialog,
        private val recyclerView: RecyclerView) : Runnable {

    override fun run() {
        val tracks = owner.audioTrackModel.tracks
        with(owner) {
            clearSelection(recyclerView, 0..tracks.size - 1)
        }
    }
}
