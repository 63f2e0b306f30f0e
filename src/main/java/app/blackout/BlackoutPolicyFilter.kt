package app.blackout

import com.symerex.client.connect.core.media.blackout.Blackout
import rx.functions.Func1

/**
 * Passes the policies that can be applied: an ERROR policy is dropped.
 */
class BlackoutPolicyFilter : Func1<Blackout, Boolean> {
  override fun call(blackout: Blackout): Boolean = blackout.type != Blackout.Type.ERROR
}
