/*
 * Listens for AudioModel changes and reloads every row of the audio track adapter.
 */
package e.a.a.a.a.playerinfo.audiotracks

import app.media.audio.AudioModel

internal class CcManagerListener(private val holder: AudioTrackMenu.TrackListHolder,
                                 private val adapter: AudioTrackMenu.AudioTrackAdapter) : AudioModel.AudioModelListener {

    override fun onChanged() {
        // runnable to have this run on main thread...
        holder.trackList.post(Runnable { adapter.notifyDataSetChanged() })
    }

}
