/*
 * Restarts the location flow from any dialog button. The button index is ignored, and every click
 * calls the checker's subscribeToLocation.
 */
package app.location;

import com.symerex.client.connect.core.location.LocationChecker;

import app.alert2.BaseAlert;

public final class DialogButtonListener implements BaseAlert.ButtonClickListener {
  public final LocationChecker checker;

  public DialogButtonListener(LocationChecker checker) {
    this.checker = checker;
  }

  @Override public final void onDialogButtonClicked(int i) {
    checker.subscribeToLocation();
  }
}
