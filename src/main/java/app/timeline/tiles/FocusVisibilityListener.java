/*
 * Shows a tile's metadata container while the tile has focus and sets it back to the adapter's
 * metadataVisibility when focus leaves, reading that field at each change.
 */
package app.timeline.tiles;

import android.view.View;

public final class FocusVisibilityListener implements View.OnFocusChangeListener {
  public final CatchupTileAdapter owner;
  public final CatchupTileAdapter.CatchupViewHolder holder;

  public FocusVisibilityListener(CatchupTileAdapter owner, CatchupTileAdapter.CatchupViewHolder holder) {
    this.owner = owner;
    this.holder = holder;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus) {
    holder.metadataContainer.setVisibility(hasFocus ? View.VISIBLE : owner.metadataVisibility);
  }
}
