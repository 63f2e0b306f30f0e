/*
 * Wraps a no-argument callback as an Rx Action0, so it can be passed wherever RxJava expects one,
 * such as a completion hook.
 */
package e.a.a.a.a.playback

import com.symerex.client.connect.tv.playback.ChannelChangeHelperSearchForNextChannel1
import rx.functions.Action0

class NextChannelAction(val callback: ChannelChangeHelperSearchForNextChannel1) : Action0 {
    override fun call() {
        callback()
    }
}
