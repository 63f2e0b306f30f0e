/*
 * On click, passes the content captured at bind time to the adapter's current listener as update
 * code 5.
 */
package e.a.a.a.d.seriesdetail;

import android.view.View;

import com.symerex.client.connect.core.datasources.ContentData;

public final class EpisodeInfoRecordListener implements View.OnClickListener {
  public final EpisodeInfoAdapter presenter;
  public final ContentData data;

  public EpisodeInfoRecordListener(EpisodeInfoAdapter presenter, ContentData data) {
    this.presenter = presenter;
    this.data = data;
  }

  @Override
  public void onClick(View view) {
    presenter.listener.onItemUpdated(5, data);
  }
}
