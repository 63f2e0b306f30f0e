/*
 * Whole-cell click handler, used when ContentGridAdapter is not in item-click mode, that hands the
 * cell's item to the adapter's openContent.
 */
package app.shell.screens;

import android.view.View;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;

import app.tvcontroller.StringUtils;

import java.util.Objects;

public final class ItemClickListener implements View.OnClickListener {
  public final ContentGridAdapter adapter;
  public final int position;

  public ItemClickListener(ContentGridAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override public final void onClick(View view) {
    ContentGridAdapter adapter = this.adapter;
    int position = this.position;
    Objects.requireNonNull(adapter);
    // The item is found through the content_pos tag read at click time, while the position passed
    // along is the one captured when the listener was built.
    ContentData selectedContent = (ContentData)adapter.getItem(StringUtils.parseInt(view.getTag(R.id.content_pos).toString(), 0));
    adapter.openContent(selectedContent, position);
  }
}
