/*
 * Checks whether the program now airing on a channel falls in a blacked-out range. It loads the
 * program from the EPG, stores it with false, then asks the API about its start-to-end range on
 * the io scheduler. The result replaces the stored flag, releases the latch and notifies the
 * listener. BlackoutPolicyHandler also writes latestRangeResult, and
 * BlackoutController.stopBlackout clears it.
 */
package app.blackout

import app.content.util.isBlackoutEnabled
import app.core.logging.Logger2
import app.epg.guide.AssetHolder
import app.epg.guide.ChannelItem
import app.epg.guide.EpgUtils
import app.util.TimeUtils
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel
import com.symerex.client.crashlytics.Crashlytics
import java.util.concurrent.CountDownLatch
import rx.Subscription
import rx.functions.Action1
import rx.schedulers.Schedulers

class BlackoutRangeChecker(val blackoutApi: BlackoutApi,
                           val channel: ChannelItem,
                           val listener: RangeListener) {
  var rangeSubscription: Subscription? = null
  @JvmField
  var latestRangeResult: Pair<AssetHolder, Boolean>? = null
  @JvmField
  val initialCheckLatch = CountDownLatch(1)

  fun startRangeCheck() {
    // Channels without blackout support start no check, so the latch is never released.
    if (!channel.isBlackoutEnabled) return
    rangeSubscription?.unsubscribe()
    rangeSubscription = EpgUtils.loadChannelPrograms(channel.channelId)
        .doOnSuccess {
          // The program is stored before the range request so the policy handler can mark it while
          // the request is pending.
          latestRangeResult = Pair(it, false)
          Logger2.getInstance().log(TAG, LogLevel.DEBUG,
              "Running Range check for program ${it?.let { program -> describeProgram(program) }}")
        }
        .flatMap {
          blackoutApi.checkBlackoutRange(channel, it.programData.start_time, it.programData.end_time)
        }
        .subscribeOn(Schedulers.io())
        .subscribe({ isBlackedOut ->
          Logger2.getInstance().log(TAG, LogLevel.DEBUG, "Range check complete. Program is blacked out: $isBlackedOut")
          val program = latestRangeResult?.first
          latestRangeResult = if (program != null) Pair(program, isBlackedOut) else null
          // The latch is released only on success; a failed check leaves it closed.
          initialCheckLatch.countDown()
          listener.onBlackoutResult(isBlackedOut)
        }, RangeErrorHandler)
  }

  override fun toString(): String = buildString {
    append("BlackoutRangeChecker(")
    append("Channel=${channel.channelName}, ")
    append("LatestRangeChecked=(Program:${latestRangeResult?.first?.let { describeProgram(it) }},Value:${latestRangeResult?.second})")
    append(")")
  }

  fun describeProgram(program: AssetHolder): String {
    // Program times are scaled by 1000 before formatting.
    val startTime = "${TimeUtils.formatHourMinute(program.programData.start_time * 1000)}-${TimeUtils.formatHourMinute(program.programData.end_time * 1000)}"
    val id = program.programData.id
    return "[Name:${program.programData.name}, Time: $startTime, ID:$id]"
  }

  interface RangeListener {
    fun onBlackoutResult(isBlackedOut: Boolean)
  }

  /**
   * Failures are only logged and reported; the listener gets no result and latestRangeResult keeps
   * its false flag.
   */
  private object RangeErrorHandler : Action1<Throwable> {
    override fun call(error: Throwable) {
      Logger2.getInstance().log(TAG, LogLevel.ERROR, "Range check failed! Exception: $error")
      Crashlytics.logException(error)
    }
  }

  companion object {
    const val TAG = "BlackoutRangeChecker"
  }
}
