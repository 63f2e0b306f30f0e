/*
 * Warns the user when recording capability drops. An alert is shown only for a changed downgrade
 * that either happens while the manage recordings screen is current or starts from the ZERO quota
 * type. The message text depends on which of those starting points applies, and a Player2 listener
 * handles dismissal.
 */
package app.tvcontroller;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.recording.QuotaChangeType;
import com.symerex.client.connect.core.recording.QuotaType;

import app.core.recordings.QuotaChangeEvent;
import app.alert2.AlertBuilder;
import app.alert2.InfoAlert;
import app.recording.presenters.ManageRecordingsFragment2;

import java.util.Objects;

/**
 * Manages what happens after quota change is received.
 */
public final class QuotaChangeAction implements androidx.lifecycle.Observer {
  public final TvControllerFragment host;

  public QuotaChangeAction(TvControllerFragment host) {this.host = host;}

  @Override
  public final void onChanged(Object o) {
    TvControllerFragment fragment = this.host;
    QuotaChangeEvent event = (QuotaChangeEvent) o;
    Objects.requireNonNull(fragment);
    QuotaType previousQuotaType = event.previousQuotaType;
    QuotaChangeType type = event.changeType;
    // Assumes the fragment's presenter is a MainUiController; the cast throws otherwise.
    boolean isManageFragment = ((MainUiController) fragment.presenter).currentFragment instanceof ManageRecordingsFragment2;
    QuotaType NO_SUBSCRIPTION = QuotaType.ZERO;
    boolean didReducedCapability = event.changed && type == QuotaChangeType.DOWNGRADE
        && (isManageFragment || previousQuotaType == NO_SUBSCRIPTION);
    if (didReducedCapability) {
      // Example: a downgrade from ZERO picks the no-subscription text even when the manage screen
      // is open; from any other type it picks the new-subscription text.
      int messageId = previousQuotaType == NO_SUBSCRIPTION ? R.string.no_ndvr_subscription_downgrade_detected : R.string.new_ndvr_subscription_downgrade_detected;
      AlertBuilder messageAlert = new InfoAlert.Builder();
      messageAlert.message = fragment.clientDictionary.getText(messageId);
      messageAlert.fromDeeplink = true;
      // Player2 gets the fragment and the isManageFragment value captured when the event arrived.
      messageAlert.dismissListener = new Player2(fragment, isManageFragment);
      messageAlert.show(fragment.getActivity());
    }
  }
}
