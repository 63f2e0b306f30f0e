/*
 * Dismiss callback for the blackout-recording alert; it asks the handler to delete the given
 * recording unless the refresh flag was set when it was built.
 */
package media.player;

import android.content.DialogInterface;

import com.symerex.client.connect.core.datasources.ContentData;

public final class BlackoutDismissListener implements DialogInterface.OnDismissListener {
  public final ResolutionErrorHandler handler;

  public final boolean refresh;

  public final ContentData data;

  public BlackoutDismissListener(ResolutionErrorHandler handler, boolean refresh, ContentData data) {
    this.handler = handler;
    this.refresh = refresh;
    this.data = data;
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    // With refresh false, every dismissal starts a delete, including the dismissal after the
    // delete button was pressed.
    if (!refresh) {
      handler.deleteRecording(data);
    }
  }
}
