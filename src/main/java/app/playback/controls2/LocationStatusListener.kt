/*
 * On each status emission it drops the string and publishes the manager's current dmaSwitch; a
 * non-String emission makes the cast throw.
 */
package app.playback.controls2

import com.symerex.client.connect.core.epg.EpgDmaManager
import rx.functions.Action1

class LocationStatusListener<T> constructor(private val owner: HomeStatusViewModel,
                                            private val epgManager: EpgDmaManager) : Action1<Any?> {

    override fun call(t: Any?) {
        t as String
        owner.epgDmaSwitch.value = epgManager.dmaSwitch
    }
}
