/*
 * On click, reports the loader's content to the series presenter's host as update code 5. The
 * content field is read at click time, not when the listener is built.
 */
package e.a.a.a.d.seriesdetail;

import android.view.View;

import app.recording.seasons.ChannelContentLoader;

public final class EpisodeListRecordListener implements View.OnClickListener {
  public final SeriesInfoPresenter presenter;
  public final ChannelContentLoader item;

  public EpisodeListRecordListener(SeriesInfoPresenter presenter, ChannelContentLoader item) {
    this.presenter = presenter;
    this.item = item;
  }

  @Override
  public void onClick(View view) {
    presenter.host.onItemUpdated(5, item.content);
  }
}
