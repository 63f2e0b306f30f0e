/*
 * Unmarks every caption row before a new pick is marked, taking the row count from
 * CcManager.INSTANCE and not from the adapter.
 */
package app.playback.controls2

import androidx.recyclerview.widget.RecyclerView
import app.media.CcManager

class CcTrackIndicesRunnable(
        private val owner: AudioTrackDialog,
        private val recyclerView: RecyclerView) : Runnable {

    override fun run() {
        val tracks = CcManager.INSTANCE.getTracks()
        with(owner) {
            clearSelection(recyclerView, 0..tracks.size - 1)
        }
    }
}
