/*
 * Click handler for a grid cell's thumbnail that resolves the item from the position stored in the
 * view's tag, notifies the adapter of the click and starts playback of that item from the
 * adapter's Activity.
 */
package app.shell.screens;

import android.app.Activity;
import android.view.View;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;
import app.playback.controls2.PlaybackFlowController;
import app.tvcontroller.StringUtils;

import java.util.Objects;

public final class ContentItemClickListener implements View.OnClickListener {
  public final ContentGridAdapter adapter;

  public ContentItemClickListener(ContentGridAdapter adapter) {
    this.adapter = adapter;
  }

  @Override public final void onClick(View view) {
    ContentGridAdapter adapter = this.adapter;
    Objects.requireNonNull(adapter);
    // The thumbnail's tag must be set, as getView does in item-click mode; 0 is passed as the
    // default position.
    int position = StringUtils.parseInt(view.getTag().toString(), 0);
    ContentData selectedContent = (ContentData)adapter.getItem(position);

    // The click hook runs only for items with a contentId, but playback below runs for any
    // non-null item.
    if (!(selectedContent == null || selectedContent.contentId == null)) {
      adapter.onContentClicked(selectedContent, position);
    }

    ContentData content = (ContentData)adapter.getItem(position);
    if (content != null) {
      PlaybackFlowController.playContent((Activity)adapter.context, content);
    } else {
      // A null item is logged with its position instead of being played.
      Logger2.getInstance().log(ContentGridAdapter.TAG, EventConstants.LogLevel.WARN, "BaseContentFragment, onItemClick(), Item is null! Position={}", position);
    }
  }
}
