/*
 * Click handler for a grid cell's title area that reads the cell position from the view's tag, set
 * by ContentGridAdapter.getView, and opens the details deep link for that item.
 */
package app.shell.screens;

import android.app.Activity;
import android.view.View;

import com.symerex.client.connect.core.datasources.ContentData;

import app.deeplink.DeepLinks;
import app.deeplink.Navigator2;
import app.tvcontroller.StringUtils;

import java.util.Objects;

public final class ContentDetailsClickListener implements View.OnClickListener {
  public final ContentGridAdapter adapter;

  public ContentDetailsClickListener(ContentGridAdapter adapter) {
    this.adapter = adapter;
  }

  @Override public final void onClick(View view) {
    ContentGridAdapter adapter = this.adapter;
    Objects.requireNonNull(adapter);
    // A view without a tag is ignored; otherwise the tag's text is parsed with 0 passed as the
    // default position.
    if (view.getTag() != null) {
      int position = StringUtils.parseInt(view.getTag().toString(), 0);
      ContentData selectedContent = (ContentData)adapter.getItem(position);
      // Items lacking a contentId get neither the adapter's click hook nor navigation.
      if (!(selectedContent == null || selectedContent.contentId == null)) {
        adapter.onContentClicked(selectedContent, position);
        Navigator2.openUrlWithIntent((Activity)adapter.context, DeepLinks.buildDetailsUrl(selectedContent, null, false), null, 39324, null);
      }
    }
  }
}
