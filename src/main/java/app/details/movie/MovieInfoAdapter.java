/*
 * Presents the movie info row of the details list. createViewHolder inflates the movie_info layout
 * into a MovieInfoViewHolder, and bindViewHolder fills it from a MovieLoader's content. Text and
 * images are bound by an InfoRowHelper, which reads the views through the holder's InfoRowView
 * getters. The record button is bound by the RecordingPresenterFactory, whose callback reruns
 * bindButtons after a successful action. Fields keep the last bound holder and the hosting
 * activity, cast to ModuleCallbacks, which is told when loading completes.
 */
package app.details.movie;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;

import app.core.content.TileMapper;
import app.core.recordings.ActionCallback;
import app.detail.child.ModuleCallbacks;
import app.detail.child.Presenter;
import app.detail.child.PresenterDefaults;
import app.device.DeviceCapabilities2;
import app.recording.RecordingPresenterFactory;
import app.recording.seasons.MovieLoader;
import app.text.CollectionUtils;
import app.ui.contentinfo.InfoRowHelper;
import app.ui.contentinfo.InfoRowView;

public class MovieInfoAdapter implements Presenter {
  /**
   * Set from the activity on each bind, and null until the first bindViewHolder.
   */
  public ModuleCallbacks listener;
  public InfoRowHelper binder;
  /**
   * Holder from the most recent bind; one adapter instance remembers only one holder.
   */
  public MovieInfoAdapter.MovieInfoViewHolder holder;
  /**
   * Binds the record button to the content data in bindViewHolder; it is supplied by whoever
   * creates this adapter.
   */
  public RecordingPresenterFactory imageLoader;

  public MovieInfoAdapter(RecordingPresenterFactory imageLoader) {
    this.binder = new InfoRowHelper();
    this.imageLoader = imageLoader;
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
    return new MovieInfoAdapter.MovieInfoViewHolder(CollectionUtils.inflateView(parent, R.layout.movie_info, parent, false));
  }

  @Override
  public void bindViewHolder(Object adapter, RecyclerView.ViewHolder baseViewHolder, Activity context, TileMapper mapper) {
    // The bound item must be a MovieLoader and the holder must come from createViewHolder; any
    // other type throws ClassCastException.
    MovieLoader loader = (MovieLoader)adapter;
    MovieInfoAdapter.MovieInfoViewHolder viewHolder = (MovieInfoAdapter.MovieInfoViewHolder)baseViewHolder;
    ContentData data = loader.getContent();
    this.holder = viewHolder;
    // The hosting activity must implement ModuleCallbacks. It is stored before binding so that
    // onLoadComplete and later clicks can reach it.
    this.listener = (ModuleCallbacks)context;
    binder.bind(viewHolder, loader);

    // The callback captures this holder and this content, so a successful record action rebinds
    // these buttons even if a later bind has replaced the holder field.
    ActionCallback callback = new MovieInfoCallback(this, viewHolder, data);
    this.imageLoader.bind(viewHolder.recordButton, data, 1, callback);
    this.bindButtons(viewHolder, data);
    // The host is signalled only after the text, the record button and the other buttons are all
    // bound.
    this.listener.onLoadComplete();
  }

  /**
   * Also called from MovieInfoCallback after a record action succeeds, so it runs more than once
   * per bind. Each call replaces the earlier listeners and visibility rather than adding to them.
   */
  public final void bindButtons(MovieInfoAdapter.MovieInfoViewHolder holder, ContentData data) {
    holder.seeMore.setOnClickListener(new MovieInfoPlayListener(this, data));
    // GONE hides the play button and frees its layout space when the device can't play this
    // content.
    holder.playButton.setVisibility(DeviceCapabilities2.isPlayable(data) ? View.VISIBLE : View.GONE);
    holder.playButton.setOnClickListener(new MovieInfoRecordListener(this, data));
  }

  @Override
  public void unbindViewHolder(RecyclerView.ViewHolder baseViewHolder) {
    MovieInfoAdapter.MovieInfoViewHolder viewHolder = (MovieInfoAdapter.MovieInfoViewHolder)baseViewHolder;
    viewHolder.getClass();
  }

  @Override
  public void attachViewHolder(RecyclerView.ViewHolder baseViewHolder) {
    MovieInfoAdapter.MovieInfoViewHolder viewHolder = (MovieInfoAdapter.MovieInfoViewHolder)baseViewHolder;
  }

  @Override
  public boolean shouldSaveState() {
    // Both this and getSpanCount defer to PresenterDefaults.
    return PresenterDefaults.isSelectionEnabled(this);
  }

  @Override
  public int getSpanCount() {
    return PresenterDefaults.getFallbackPosition(this);
  }

  /**
   * Looks up the movie_info views once, when the holder is created, so every bind reuses them.
   * spacer is a TextView built in code rather than found in the layout.
   */
  public static class MovieInfoViewHolder extends RecyclerView.ViewHolder implements InfoRowView {
    public ImageView logo;
    public TextView title;
    public TextView metadata;
    public View descriptionArea;
    public TextView description;
    public TextView crew;
    public ProgressBar progressBar;
    public TextView seeMore;
    public Button recordButton;
    public Button playButton;
    public ImageView primaryImage;
    public ImageView posterImage;
    public TextView spacer;

    public MovieInfoViewHolder(View view) {
      super(view);
      Context context = view.getContext();
      this.logo = (ImageView)view.findViewById(R.id.img_network_logo);
      this.title = (TextView)view.findViewById(R.id.movie_title);
      this.metadata = (TextView)view.findViewById(R.id.movie_metadata);
      this.descriptionArea = view.findViewById(R.id.movie_description_area);
      this.description = (TextView)view.findViewById(R.id.info_module_description);
      this.crew = (TextView)view.findViewById(R.id.info_module_crew);
      this.recordButton = (Button)view.findViewById(R.id.btn_record);
      this.playButton = (Button)view.findViewById(R.id.btn_play);
      this.progressBar = (ProgressBar)view.findViewById(R.id.info_module_progressbar);
      this.seeMore = (TextView)view.findViewById(R.id.info_module_see_more);
      this.primaryImage = (ImageView)view.findViewById(R.id.primary_detail_image);
      this.posterImage = (ImageView)view.findViewById(R.id.info_module_poster_image);
      this.spacer = new TextView(view.getContext());
      // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the spacer is full width and wraps its
      // height.
      this.spacer.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
      int posterImageWidth = view.getResources().getInteger(R.integer.poster_image_width);
      int posterImageHeight = view.getResources().getInteger(R.integer.poster_image_height);
    }

    @Override
    public ImageView getLogo() {
      return this.logo;
    }

    @Override
    public TextView getTitle() {
      return this.title;
    }

    @Override
    public TextView getMetadata() {
      return this.metadata;
    }

    @Override
    public View getDescriptionArea() {
      return this.descriptionArea;
    }

    @Override
    public TextView getDescription() {
      return this.description;
    }

    @Override
    public TextView getCrew() {
      return this.crew;
    }

    @Override
    public ImageView getPrimaryImage() {
      return this.primaryImage;
    }

    @Override
    public ImageView getPosterImage() {
      return this.posterImage;
    }

    @Override
    public TextView getSeeMore() {
      return this.seeMore;
    }

    @Override
    public ProgressBar getProgressBar() {
      return this.progressBar;
    }

    /**
     * Always returns null, so InfoRowView callers get no container from this holder.
     */
    @Override
    public ViewGroup getContainer() {
      return null;
    }
  }
}
