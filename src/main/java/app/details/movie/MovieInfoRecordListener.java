package app.details.movie;

import android.view.View;

import com.symerex.client.connect.core.datasources.ContentData;

/**
 * Sends event 5 (play) with this movie to the adapter's listener; bindViewHolder must have set the listener first.
 */
public final class MovieInfoRecordListener implements View.OnClickListener {
  public final MovieInfoAdapter presenter;
  public final ContentData data;

  public MovieInfoRecordListener(MovieInfoAdapter presenter, ContentData data) {
    this.presenter = presenter;
    this.data = data;
  }

  @Override
  public void onClick(View view) {
    presenter.listener.onItemUpdated(5, data);
  }
}
