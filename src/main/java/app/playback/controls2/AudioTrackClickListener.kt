/*
 * Handles a click on a closed-caption row; clicking the row of the current track does nothing.
 */
package app.playback.controls2

import android.view.View
import app.playback.session.CustomActionSender

class AudioTrackClickListener constructor(private val adapter: AudioTrackDialog.CcTrackAdapter,
                                           private val trackName: String,
                                           private val defaultName: String,
                                           private val holder: AudioTrackDialog.TrackViewHolder)
    : View.OnClickListener {

    override fun onClick(v: View?) {
        if (trackName != adapter.ccManager.getCurrentTrack()) {
            // Only the first name in the list, defaultName, means captions off; with tracks [A,
            // B], clicking B gives isOn = true and clicking A gives false.
            val isOn = trackName != defaultName
            adapter.ccManager.setCcEnabled(isOn)
            CustomActionSender.sendCcAction(adapter.controller.mediaController, isOn)

            // In the dialog this step clears every row's marks, so it has to run before this row
            // is marked.
            adapter.onSelected?.run()

            holder.titleButton.isSelected = true
            holder.checkmark.visibility = View.VISIBLE
        }
    }
}
