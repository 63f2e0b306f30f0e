/*
 * Runs when the blocking alert could not be shown. It logs the failure and reports true to the
 * checker's status listener if one is set. Otherwise it finishes the current activity, and does
 * nothing if there is none.
 */
package app.location;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.location.LocationChecker;
import com.symerex.client.connect.core.log.event.EventConstants;

import app.alert2.BaseAlert;
import app.core.logging.Logger2;
import app.di.AppComponent2;

public final class BlockingAlertCallback implements BaseAlert.Callback {
  public final LocationChecker checker;

  public BlockingAlertCallback(LocationChecker checker) {
    this.checker = checker;
  }

  @Override public final void onCallback() {
    Logger2.getInstance().log(LocationChecker.TAG, EventConstants.LogLevel.DEBUG,
        "Failed to show blocking alert!");
    LocationChecker.StatusListener listener = checker.statusListener;
    if (listener != null) {
      listener.onResult(true);
    } else {
      java.util.Optional.ofNullable(AppManager.getCurrentActivity()).ifPresent(android.app.Activity::finish);
    }
  }
}
