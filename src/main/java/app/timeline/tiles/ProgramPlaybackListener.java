package app.timeline.tiles;

import com.symerex.client.connect.core.datasources.ContentData;

import app.core.recordings.ActionCallback;

import u.n.h.n0;

/**
 * After a record action, rebinds the tile's badge so it reflects the new state.
 */
public final class ProgramPlaybackListener implements ActionCallback {
  public final CatchupTileAdapter owner;
  public final ContentData content;
  public final n0.a holder;

  public ProgramPlaybackListener(CatchupTileAdapter owner, ContentData content, n0.a holder) {
    this.owner = owner;
    this.content = content;
    this.holder = holder;
  }

  @Override
  public final void onStateChanged(boolean success, int state) {
    // On failure the badge is left as it was.
    if (success) {
      owner.bindBadge(content, holder);
    }
  }
}
