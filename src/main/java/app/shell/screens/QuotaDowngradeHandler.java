/*
 * Rx callback that watches recording quota changes and shows a non-cancelable informational alert
 * with an OK button when a downgrade to a zero quota is detected.
 */
package app.shell.screens;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.recording.QuotaType;

import app.core.recordings.QuotaChangeEvent;
import app.alert2.InfoAlert;
import rx.functions.Action1;

import java.util.Objects;

public final class QuotaDowngradeHandler implements Action1 {
  public final BaseShellActivity owner;

  public QuotaDowngradeHandler(BaseShellActivity owner) {
    this.owner = owner;
  }

  @Override public final void call(Object obj) {
    BaseShellActivity owner = this.owner;
    QuotaChangeEvent event = (QuotaChangeEvent)obj;
    Objects.requireNonNull(owner);
    // Both conditions are required: a downgrade to any non-zero quota, or a zero quota with no
    // downgrade flag, shows nothing.
    if (event.downgradeDetected && event.quotaType == QuotaType.ZERO) {
      InfoAlert.Builder builder = new InfoAlert.Builder();
      builder.messageId = R.string.no_ndvr_subscription_downgrade_detected;
      builder.positiveButtonTextId = R.string.ok;
      // The alert cannot be dismissed by cancelling, so the user must press OK.
      builder.setCancelable(false);
      builder.showDialog();
    }
  }
}
