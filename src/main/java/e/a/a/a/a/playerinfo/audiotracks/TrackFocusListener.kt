/*
 * Sets a caption row's checkmark activated state to match whether its title has focus.
 */
package e.a.a.a.a.playerinfo.audiotracks

import android.view.View

internal class TrackFocusListener(private val viewHolder: AudioTrackMenu.TrackViewHolder) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, focused: Boolean) {
        viewHolder.checkmark.isActivated = focused
    }

}
