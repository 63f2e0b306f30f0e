/*
 * On click, reports the captured content to the series presenter's host as update code 4.
 */
package e.a.a.a.d.seriesdetail;

import android.view.View;

import com.symerex.client.connect.core.datasources.ContentData;

public final class EpisodeListPlayListener implements View.OnClickListener {
  public final SeriesInfoPresenter presenter;
  public final ContentData data;

  public EpisodeListPlayListener(SeriesInfoPresenter presenter, ContentData data) {
    this.presenter = presenter;
    this.data = data;
  }

  @Override
  public void onClick(View view) {
    presenter.host.onItemUpdated(4, data);
  }
}
