package app.blackout

import rx.functions.Action0

/**
 * The blackout timer's completion: nothing is left to do.
 */
object IgnoreErrorAction : Action0 {
  override fun call() {
  }
}
