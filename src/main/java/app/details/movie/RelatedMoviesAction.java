/*
 * Adds a "you might like" row once the related movies arrive. The spinner is hidden in every case,
 * and only a non-empty list becomes a ContentQuery section shown in a horizontal poster scroll
 * module.
 */
package app.details.movie;

import com.itv.tv.platform.R;
import com.symerex.client.connect.mobile.details.MovieDetailsActivity;

import app.core.content.ContentQuery;
import app.core.content.ContentSection;
import app.detail.child.PresenterBinding;
import app.dictionary.StringDictionary;
import app.module.scroll.PosterHorizontalScrollModule;
import app.tvcontroller.StringUtils;
import rx.functions.Action1;

import java.util.List;

public final class RelatedMoviesAction implements Action1 {
  public final MovieDetailsPresenter presenter;

  public RelatedMoviesAction(MovieDetailsPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void call(Object object) {
    List list = (List) object;
    MovieDetailsActivity activity = (MovieDetailsActivity) presenter.view;
    activity.setSpinnerVisible(false);
    // When the list is empty, no row is added, the adapter is not notified and
    // onRelatedModuleAdded is not called.
    if (StringUtils.isNotEmpty(list)) {
      ContentSection section = new ContentQuery(
          StringDictionary.getInstance().getText(R.string.you_might_like_title), "", "", list, "");
      section.enabled = true;
      // The activity is set as the section's listener.
      section.listener = activity;
      PresenterBinding binding = new PresenterBinding<>(section, new PosterHorizontalScrollModule<>(false));
      activity.items.add(binding);
      activity.adapter.notifyDataSetChanged();
      activity.onRelatedModuleAdded();
    }
  }
}
