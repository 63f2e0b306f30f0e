package app.blackout

import rx.functions.Func1

/**
 * Lets a timer tick through only while the controller still has a channel to check.
 */
class TimerTickMapper(private val controller: BlackoutController) : Func1<Long, Boolean> {
  override fun call(tick: Long): Boolean = controller.channel != null
}
