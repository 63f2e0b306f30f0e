/*
 * Maps each timer tick to a blackout-policy request for the controller's current channel, or to an
 * error when the channel or its call sign is missing.
 */
package app.blackout

import rx.Observable
import rx.functions.Func1

class BlackoutPolicyFetcher<T, R> constructor(private val controller: BlackoutController) : Func1<T, Observable<R>> {
  override fun call(tick: T): Observable<R> {
    val blackoutChannel = controller.channel
    var observable = if (blackoutChannel == null || blackoutChannel.callSign.isNullOrEmpty())
      Observable.error<R>(Exception("Blackout: Call Sign is null!"))
    else
      controller.blackoutApi.requestBlackoutPolicies(blackoutChannel,
          controller.session.currentTimestamp * 1000)
    return observable as Observable<R>
  }
}
