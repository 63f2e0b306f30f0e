/*
 * Shows an info dialog when the state pushed into selections changes to 1, and another when it
 * goes from 1 back to 0. Values are dropped while profile selection is still needed. Repeats are
 * dropped, and the debounce keeps only the last value after one quiet second, so a quick 0→1→0
 * shows nothing. lastState holds the last state that was handled, and isRecovering reads it.
 */
package app.recovery

import app.alert2.AlertBuilder
import app.alert2.InfoAlert
import com.itv.tv.platform.R
import com.symerex.client.connect.core.login.ProfileManager
import rx.Subscription
import rx.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class ProfileRecoveryWatcher(val profileManager: ProfileManager) {
  var subscription: Subscription? = null
  var lastState = 0
  val selections: PublishSubject<Int> = PublishSubject.create()

  // State 1 is disaster recovery; going from 1 back to 0 means the primary is available again.
  val isRecovering: Boolean
    get() = lastState == 1

  init {
    subscribe()
  }

  fun subscribe() {
    // A new subscription begins with no remembered state, so a first value of 0 never shows the
    // recovery dialog.
    lastState = 0
    // Calling subscribe again replaces the old chain instead of adding a second listener.
    if (subscription != null) {
      subscription!!.unsubscribe()
    }
    subscription = selections.filter { !profileManager.isProfileSelectionNeeded }
      .distinctUntilChanged()
      .debounce(1, TimeUnit.SECONDS)
      .subscribe { state ->
        if (state == 0 && lastState == 1) {
          val builder: AlertBuilder = InfoAlert.Builder()
          builder.messageId = R.string.primary_recovery_play
          builder.positiveButtonTextId = R.string.ok
          builder.showIcon = true
          builder.showDialog()
        } else if (state == 1) {
          val builder: AlertBuilder = InfoAlert.Builder()
          builder.messageId = R.string.disaster_recovery_play
          builder.positiveButtonTextId = R.string.ok
          builder.showIcon = true
          builder.showDialog()
        }
        // Updated for every value that passes the chain, including 0 when the previous state was
        // 0.
        lastState = state
      }
  }
}
