/*
 * Rebinds the movie info buttons after a record action. On success it reruns bindButtons with the
 * captured holder and content; on failure it does nothing, and the code argument is ignored.
 */
package app.details.movie;

import app.core.recordings.ActionCallback;
import com.symerex.client.connect.core.datasources.ContentData;

public final class MovieInfoCallback implements ActionCallback {
  public final MovieInfoAdapter presenter;
  public final MovieInfoAdapter.MovieInfoViewHolder holder;
  public final ContentData data;

  public MovieInfoCallback(MovieInfoAdapter presenter, MovieInfoAdapter.MovieInfoViewHolder holder, ContentData data) {
    this.presenter = presenter;
    this.holder = holder;
    this.data = data;
  }

  @Override
  public void onActionComplete(boolean succeeded, int code) {
    if (succeeded) {
      presenter.bindButtons(holder, data);
    }
  }
}
