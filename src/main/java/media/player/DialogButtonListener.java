/*
 * Alert button callback that requests deletion of a recording when the clicked button's identifier
 * is -1.
 */
package media.player;

import app.alert2.BaseAlert;

import com.symerex.client.connect.core.datasources.ContentData;

public final class DialogButtonListener implements BaseAlert.ButtonClickListener {

  public final ResolutionErrorHandler handler;

  public final ContentData data;

  public DialogButtonListener(ResolutionErrorHandler handler, ContentData data) {
    this.handler = handler;
    this.data = data;
  }

  @Override
  public final void onDialogButtonClicked(int identifier) {
    // Only the delete button removes the recording.
    if (identifier == -1) {
      // deleteRecording returns at once while an earlier delete is still running.
      handler.deleteRecording(data);
    }
  }
}
