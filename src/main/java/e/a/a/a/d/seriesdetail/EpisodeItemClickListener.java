/*
 * On a click on an episode list item, sends update code 2 with the item's content to the list
 * adapter's listener. When no listener is set, the click does nothing. The content is read from
 * the loader at click time.
 */
package e.a.a.a.d.seriesdetail;

import android.view.View;

import app.detail.child.ModuleCallbacks;
import app.recording.seasons.EpisodeLoader;

public final class EpisodeItemClickListener implements View.OnClickListener {
  public final EpisodeListAdapter presenter;
  public final EpisodeLoader item;

  public EpisodeItemClickListener(EpisodeListAdapter presenter, EpisodeLoader item) {
    this.presenter = presenter;
    this.item = item;
  }

  @Override
  public void onClick(View view) {
    ModuleCallbacks listener = presenter.listener;
    if (listener != null) {
      listener.onItemUpdated(2, item.getContent());
    }
  }
}
