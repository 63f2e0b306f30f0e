package app.client.connect.common.tv.playback

import app.epg.guide.ChannelItem
import app.guide.ui.ContentUtils
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.tv.settings.parental.TVParentalControlOverlay
import rx.Scheduler
import rx.Single

/**
 * Finds the channel a zap lands on: the next channel of the guide's lineup in the zap's direction
 * (up is the next in lineup order, down the previous one, wrapping around at the ends) that the
 * account may play.
 */
object ChannelFinder {

    @JvmStatic
    fun getNextPlayableChannel(
        current: ChannelItem?,
        scheduler: Scheduler,
        direction: TVParentalControlOverlay.ChannelChangeDirection
    ): Single<ChannelItem> = Single.fromCallable<ChannelItem> {
        val lineup: List<ChannelItem> = AppManager.coreController.getGuideRepository().channels
        val start = if (current == null) -1 else lineup.indexOf(current)
        val step = if (direction == TVParentalControlOverlay.ChannelChangeDirection.DIRECTION_UP) 1 else -1
        var found: ChannelItem? = null
        if (lineup.isNotEmpty()) {
            var index = start
            for (i in lineup.indices) {
                index = Math.floorMod(index + step, lineup.size)
                val candidate = lineup[index]
                if (candidate != current && ContentUtils.isPurchased(candidate)) {
                    found = candidate
                    break
                }
            }
        }
        found
    }.subscribeOn(scheduler)
}
