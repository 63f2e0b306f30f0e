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

/**
 * Runs when the movie content has loaded. It publishes the content to the activity, sets a
 * background on tablets, then adds the info module.
 */
public final class MovieLoadAction implements Action0 {
  public final SdkContext owner;

  public MovieLoadAction(SdkContext owner) {
    this.owner = owner;
  }

  @Override
  public void call() {
    Logger2 logger = Logger2.getInstance();
    logger.log(SdkContext.TAG, EventConstants.LogLevel.DEBUG, "Loaded Movies.", new Object[0]);
    MovieLoader loader = owner.loader;
    MovieDetailsActivity activity = (MovieDetailsActivity) owner.activity;
    // The activity's content field is set before observers are told, so they can read it back from
    // the activity.
    ContentData data = activity.content = loader.content;
    activity.contentObserver.onContentLoaded(data);
    activity.setLoading(false);
    // Only tablets get a background image. Other devices go straight to adding the info module.
    if (AppManager.isTablet()) {
      ContentData content = loader.content;
      // A ready-made background URL takes priority over every image lookup below.
      if (content.hasBackgroundUrl()) {
        ImageLoaders.loadImage(content.getBackgroundUrl(), (SimpleDraweeView) activity.backgroundImage);
      } else {
        // Background falls back from wallpaper to content image to poster
        ImageData wallpaper = ContentUtils.findImage("wallpaper", content);
        if (wallpaper != null) {
          activity.backgroundImage.setVisibility(View.VISIBLE);
          FrescoImage.Builder builder = new FrescoImage.Builder(activity.backgroundImage);
          builder.setImageData(wallpaper);
          // Only the wallpaper branch sets the WALLPAPER aspect and wallpaper dimensions. The
          // other two branches use landscape dimensions.
          builder.imageAspect = FrescoImage.ImageAspect.WALLPAPER;
          builder.setDimensions(R.integer.bg_wallpaper_width, R.integer.bg_wallpaper_height);
          builder.apply();
        } else if (StringUtils.isNotBlank(content.imageId)) {
          activity.backgroundImage.setVisibility(View.VISIBLE);
          FrescoImage.Builder builder = new FrescoImage.Builder(activity.backgroundImage);
          builder.setContentData(content);
          builder.setDimensions(R.integer.landscape_wallpaper_width, R.integer.landscape_wallpaper_height);
          builder.apply();
        } else {
          ImageData poster = ContentUtils.findImage("poster", content);
          // If no poster is found either, the background view's visibility is left as it was.
          if (poster != null) {
            activity.backgroundImage.setVisibility(View.VISIBLE);
            FrescoImage.Builder builder = new FrescoImage.Builder(activity.backgroundImage);
            builder.setImageData(poster);
            builder.setDimensions(R.integer.landscape_wallpaper_width, R.integer.landscape_wallpaper_height);
            builder.apply();
          }
        }
      }
    }
    // The presenter is kept on the activity as well as in the binding.
    MovieInfoAdapter presenter = activity.movieInfoPresenter = new MovieInfoAdapter(activity.recordingPresenterFactory);
    PresenterBinding binding = new PresenterBinding<>(loader, presenter);
    activity.modules.add(binding);
    // Notify after adding, so the module is in the list before onInfoModuleAdded runs.
    activity.adapter.observable.notifyChanged();
    activity.onInfoModuleAdded();
  }
}
