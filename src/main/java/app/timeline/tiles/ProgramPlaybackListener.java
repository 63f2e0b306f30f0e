/*
 * Record action callback for a catch-up tile. It rebinds the tile's badges through the adapter
 * only when the action succeeds. It ignores failures and the state value.
 */
package app.timeline.tiles;

import com.symerex.client.connect.core.datasources.ContentData;

import app.core.recordings.ActionCallback;

import androidx.leanback.widget.Presenter;

public final class ProgramPlaybackListener implements ActionCallback {
  public final CatchupTileAdapter owner;
  public final ContentData content;
  public final Presenter.ViewHolder holder;

  public ProgramPlaybackListener(CatchupTileAdapter owner, ContentData content, Presenter.ViewHolder holder) {
    this.owner = owner;
    this.content = content;
    this.holder = holder;
  }

  @Override
  public final void onActionComplete(boolean success, int state) {
    if (success) {
      owner.bindBadge(content, holder);
    }
  }
}
