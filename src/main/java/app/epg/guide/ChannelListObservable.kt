/*
 * Acts as an RxJava mapping function that wraps a channel list in a single-item synchronous
 * observable; any input that is not a List fails the cast.
 */
package app.epg.guide

import com.symerex.client.connect.core.epg.EpgDmaManager
import rx.functions.Func1
import rx.internal.util.ScalarSynchronousObservable

internal class ChannelListObservable<T, R>(private val epgDmaManager: EpgDmaManager) : Func1<T, R> {

    override fun call(channels: T): R {
        val channelList = channels as List<*>
        epgDmaManager.isDmaSupported
        @Suppress("UNCHECKED_CAST")
        return ScalarSynchronousObservable.create(channelList) as R
    }
}
