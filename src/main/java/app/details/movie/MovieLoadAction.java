/*
 * Runs once the movie content has loaded. It hands the content to MovieDetailsActivity and hides
 * the spinner, and on tablets it loads a background image. It then appends the info row to the
 * activity's item list. The presenter's loader must already hold the content, since getContent is
 * read here more than once.
 */
package app.details.movie;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.util.FrescoImage;
import com.symerex.client.connect.mobile.details.MovieDetailsActivity;
import com.symerex.client.rest.data.ImageData;

import app.content.util.ContentUtils;
import app.core.logging.Logger2;
import app.detail.child.PresenterBinding;
import app.recording.seasons.MovieLoader;
import app.tvcontroller.StringUtils;
import app.ui.widget.ImageLoaders;
import rx.functions.Action0;

public final class MovieLoadAction implements Action0 {
  public final MovieDetailsPresenter owner;

  public MovieLoadAction(MovieDetailsPresenter owner) {
    this.owner = owner;
  }

  @Override
  public void call() {
    Logger2 logger = Logger2.getInstance();
    logger.log(MovieDetailsPresenter.TAG, EventConstants.LogLevel.DEBUG, "Loaded Movies.", new Object[0]);
    MovieLoader loader = owner.loader;
    MovieDetailsActivity activity = (MovieDetailsActivity) owner.view;
    ContentData data = activity.contentData = loader.getContent();
    activity.onContentLoaded(data);
    // A screen opened to play (playbackState.loaded) plays the movie it loaded.
    if (activity.playbackState.loaded) {
      activity.playbackState.setContent(data);
    }
    activity.setSpinnerVisible(false);
    // Only tablets get the large background image; phones go straight to adding the info row.
    if (AppManager.isTablet()) {
      ContentData content = loader.getContent();
      // A non-blank imageUrl wins and is loaded directly, and the fallback chain below runs only
      // when it is blank.
      if (StringUtils.isNotBlank(content.imageUrl)) {
        ImageLoaders.loadImage(content.imageUrl, (SimpleDraweeView) activity.primaryImage);
      } else {
        // Background falls back from wallpaper to content image to poster
        ImageData wallpaper = ContentUtils.getImageByType("wallpaper", content);
        if (wallpaper != null) {
          activity.primaryImage.setVisibility(View.VISIBLE);
          FrescoImage.Builder builder = new FrescoImage.Builder(activity.primaryImage);
          builder.setImageData(wallpaper);
          // Only the wallpaper branch sets an aspect and uses the bg_wallpaper size. The other two
          // branches set no aspect and use the landscape_wallpaper size.
          builder.aspect = FrescoImage.ImageAspect.WALLPAPER;
          builder.setSizeFromResources(R.integer.bg_wallpaper_width, R.integer.bg_wallpaper_height);
          builder.apply();
        } else if (StringUtils.isNotBlank(content.name)) {
          activity.primaryImage.setVisibility(View.VISIBLE);
          FrescoImage.Builder builder = new FrescoImage.Builder(activity.primaryImage);
          builder.setContentData(content);
          builder.setSizeFromResources(R.integer.landscape_wallpaper_width, R.integer.landscape_wallpaper_height);
          builder.apply();
        } else {
          ImageData poster = ContentUtils.getImageByType("poster", content);
          if (poster != null) {
            activity.primaryImage.setVisibility(View.VISIBLE);
            FrescoImage.Builder builder = new FrescoImage.Builder(activity.primaryImage);
            builder.setImageData(poster);
            builder.setSizeFromResources(R.integer.landscape_wallpaper_width, R.integer.landscape_wallpaper_height);
            builder.apply();
          }
        }
      }
    }
    // The activity's contentAdapter becomes the adapter's RecordingPresenterFactory, which binds
    // the record button.
    MovieInfoAdapter presenter = new MovieInfoAdapter(activity.contentAdapter);
    PresenterBinding binding = new PresenterBinding<>(loader, presenter);
    activity.items.add(binding);
    // notifyDataSetChanged redraws every row, not just the one appended.
    activity.adapter.notifyDataSetChanged();
    activity.onInfoModuleAdded();
  }
}
