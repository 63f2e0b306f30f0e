/*
 * Holds a ContentInfoBinder and defines the holder that works with it. ContentInfoViewHolder looks
 * up the content info views once and exposes them through the ContentInfoHolder getters. The
 * getters map as follows: getInfoView returns the title, getGenreView the category info,
 * getCreditsView the director header and getExtraView the director text. StatusBarLayoutListener
 * reads the holder's infoLayout directly.
 */
package e.a.a.a.d.seriesdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.itv.tv.platform.R;

import app.playback.overlay.ContentInfoBinder;
import app.playback.overlay.ContentInfoHolder;

public class ContentInfoPresenter {
  /**
   * Created in the constructor, so it is never null after construction.
   */
  public ContentInfoBinder presenter;

  public ContentInfoPresenter() {
    this.presenter = new ContentInfoBinder();
  }

  /**
   * Finds each view by id once. A view missing from the given layout leaves its field null, and
   * the matching getter then returns null.
   */
  public static class ContentInfoViewHolder implements ContentInfoHolder {
    public View view;
    public LinearLayout infoLayout;
    public TextView title;
    public TextView description;
    public TextView categoryInfo;
    public TextView castText;
    public LinearLayout castLayout;
    public TextView directorHeader;
    public TextView director;
    public TextView episodeTitle;
    public ImageView logo;

    public ContentInfoViewHolder(View view) {
      this.view = view;
      // infoLayout has no getter; it is read directly as a field when the layout is adjusted.
      this.infoLayout = (LinearLayout) view.findViewById(R.id.content_info_layout);
      this.title = (TextView) view.findViewById(R.id.content_title_text);
      this.categoryInfo = (TextView) view.findViewById(R.id.content_category_info_text);
      this.description = (TextView) view.findViewById(R.id.content_description_text);
      this.directorHeader = (TextView) view.findViewById(R.id.content_director_header);
      this.director = (TextView) view.findViewById(R.id.content_director_text);
      this.castLayout = (LinearLayout) view.findViewById(R.id.content_cast);
      this.castText = (TextView) view.findViewById(R.id.content_cast_text);
      this.episodeTitle = (TextView) view.findViewById(R.id.content_episode_title_text);
      this.logo = (ImageView) view.findViewById(R.id.img_network_logo);
    }

    @Override
    public TextView getInfoView() {
      return title;
    }

    @Override
    public TextView getGenreView() {
      return categoryInfo;
    }

    @Override
    public TextView getDescriptionView() {
      return description;
    }

    @Override
    public TextView getCreditsView() {
      return directorHeader;
    }

    @Override
    public TextView getExtraView() {
      return director;
    }

    @Override
    public LinearLayout getCastContainer() {
      return castLayout;
    }

    @Override
    public TextView getCastView() {
      return castText;
    }

    @Override
    public TextView getEpisodeView() {
      return episodeTitle;
    }

    @Override
    public ImageView getLogoView() {
      return logo;
    }
  }
}
