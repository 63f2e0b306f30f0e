/*
 * On click, sends update code 1 with null content to the adapter's current listener.
 */
package e.a.a.a.d.seriesdetail;

import android.view.View;

public final class EpisodeInfoBackListener implements View.OnClickListener {
  public final EpisodeInfoAdapter presenter;

  public EpisodeInfoBackListener(EpisodeInfoAdapter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onClick(View view) {
    this.presenter.listener.onItemUpdated(1, null);
  }
}
