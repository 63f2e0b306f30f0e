/*
 * Rebinds every caption row whenever a Boolean arrives, so the selection marks follow ccManager's
 * current track.
 */
package e.a.a.a.a.playerinfo.audiotracks

import rx.functions.Action1

internal class CcRefreshAction(private val adapter: AudioTrackMenu.CcTrackAdapter) : Action1<Boolean> {

    override fun call(enabled: Boolean) {
        // The emitted value is ignored; only the arrival of an emission matters.
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
    }

}
