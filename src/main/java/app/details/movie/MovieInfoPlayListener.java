package app.details.movie;

import android.view.View;

import com.symerex.client.connect.core.datasources.ContentData;

/**
 * Sends event 4 (show the full description) with this movie to the adapter's listener; bindViewHolder must have set the listener first.
 */
public final class MovieInfoPlayListener implements View.OnClickListener {
  public final MovieInfoAdapter presenter;
  public final ContentData data;

  public MovieInfoPlayListener(MovieInfoAdapter presenter, ContentData data) {
    this.presenter = presenter;
    this.data = data;
  }

  @Override
  public void onClick(View view) {
    presenter.listener.onItemUpdated(4, data);
  }
}
