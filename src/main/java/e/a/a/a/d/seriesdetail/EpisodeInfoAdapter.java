/*
 * Presents the episode info row of a series details list. createViewHolder inflates episode_info
 * into an EpisodeInfoViewHolder, and bindViewHolder fills it from an EpisodeLoader's content
 * through an EpisodeInfoHelper. Unlike the movie row, the record button is bound without a
 * callback, so the buttons are set only once per bind. Three click listeners turn clicks into
 * ModuleCallbacks.onItemUpdated calls: the title sends code 1, see-more sends 4 and the play
 * button sends 5.
 */
package e.a.a.a.d.seriesdetail;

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
import app.detail.child.ModuleCallbacks;
import app.detail.child.Presenter;
import app.detail.child.PresenterDefaults;
import app.device.DeviceCapabilities2;
import app.recording.RecordingPresenterFactory;
import app.recording.seasons.EpisodeLoader;
import app.text.CollectionUtils;
import app.ui.contentinfo.EpisodeInfoHelper;
import app.ui.contentinfo.EpisodeInfoView;

public class EpisodeInfoAdapter implements Presenter {
  public ModuleCallbacks listener;
  /**
   * Both holder and listener are replaced on each bind. The click listeners read listener through
   * this adapter at click time, so they reach the activity from the latest bind.
   */
  public EpisodeInfoViewHolder holder;
  public EpisodeInfoHelper binder;
  public RecordingPresenterFactory imageLoader;

  public EpisodeInfoAdapter(RecordingPresenterFactory imageLoader) {
    this.binder = new EpisodeInfoHelper();
    this.imageLoader = imageLoader;
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
    return new EpisodeInfoViewHolder(CollectionUtils.inflateView(parent, R.layout.episode_info, parent, false));
  }

  @Override
  public void bindViewHolder(Object obj, RecyclerView.ViewHolder baseViewHolder, Activity activity, TileMapper mapper) {
    EpisodeLoader loader = (EpisodeLoader) obj;
    // The holder must come from createViewHolder and the item must be an EpisodeLoader; otherwise
    // these casts throw ClassCastException.
    holder = (EpisodeInfoViewHolder) baseViewHolder;
    listener = (ModuleCallbacks)activity;

    ContentData data = loader.getContent();
    binder.bind(holder, loader);
    // No ActionCallback is passed here, so a record action does not rebind the play or see-more
    // buttons.
    this.imageLoader.bind(holder.recordButton, data, 1);
    holder.infoTitle.setOnClickListener(new EpisodeInfoBackListener(this));
    holder.seeMore.setOnClickListener(new EpisodeInfoPlayListener(this, data));
    // GONE hides the play button without keeping its space when the content isn't playable.
    holder.playButton.setVisibility(DeviceCapabilities2.isPlayable(data) ? View.VISIBLE : View.GONE);
    holder.playButton.setOnClickListener(new EpisodeInfoRecordListener(this, data));
    // onLoadComplete comes last, after every view and listener is set.
    listener.onLoadComplete();
  }

  @Override
  public void unbindViewHolder(RecyclerView.ViewHolder baseViewHolder) {
    EpisodeInfoAdapter.EpisodeInfoViewHolder viewHolder = (EpisodeInfoAdapter.EpisodeInfoViewHolder)baseViewHolder;
  }

  @Override
  public void attachViewHolder(RecyclerView.ViewHolder baseViewHolder) {
    EpisodeInfoAdapter.EpisodeInfoViewHolder viewHolder = (EpisodeInfoAdapter.EpisodeInfoViewHolder)baseViewHolder;
  }

  @Override
  public boolean shouldSaveState() {
    return PresenterDefaults.isSelectionEnabled(this);
  }

  @Override
  public int getSpanCount() {
    return PresenterDefaults.getFallbackPosition(this);
  }

  /**
   * getTitle returns the info-module title and getEpisodeTitle the episode title. getCrew and
   * getContainer always return null.
   */
  public static class EpisodeInfoViewHolder extends RecyclerView.ViewHolder implements EpisodeInfoView {
    public ImageView logo;
    public TextView infoTitle;
    public TextView episodeTitle;
    public TextView episodeMetadata;
    public View descriptionArea;
    public TextView description;
    public ProgressBar progressBar;
    public TextView seeMore;
    public Button recordButton;
    public Button playButton;
    public ImageView primaryImage;
    public ImageView posterImage;
    public TextView spacer;

    public EpisodeInfoViewHolder(View view) {
      super(view);
      Context context = view.getContext();
      this.logo = (ImageView) view.findViewById(R.id.img_network_logo);
      this.infoTitle = (TextView) view.findViewById(R.id.info_module_title);
      this.episodeTitle = (TextView) view.findViewById(R.id.episode_title);
      this.episodeMetadata = (TextView) view.findViewById(R.id.episode_metadata);
      this.descriptionArea = view.findViewById(R.id.info_module_description_area);
      this.description = (TextView) view.findViewById(R.id.info_module_description);
      this.progressBar = (ProgressBar) view.findViewById(R.id.info_module_progressbar);
      this.seeMore = (TextView) view.findViewById(R.id.info_module_see_more);
      this.recordButton = (Button) view.findViewById(R.id.btn_record);
      this.playButton = (Button) view.findViewById(R.id.btn_play);
      this.primaryImage = (ImageView) view.findViewById(R.id.primary_detail_image);
      this.posterImage = (ImageView) view.findViewById(R.id.info_module_poster_image);
      this.spacer = new TextView(view.getContext());
      // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The spacer is built in code rather than found
      // in the layout.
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
      return this.infoTitle;
    }

    @Override
    public TextView getEpisodeTitle() {
      return this.episodeTitle;
    }

    @Override
    public TextView getMetadata() {
      return this.episodeMetadata;
    }

    @Override
    public TextView getCrew() {
      return null;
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
    public ImageView getPrimaryImage() {
      return this.primaryImage;
    }

    @Override
    public TextView getSeeMore() {
      return this.seeMore;
    }

    @Override
    public ProgressBar getProgressBar() {
      return this.progressBar;
    }

    @Override
    public ViewGroup getContainer() {
      return null;
    }
  }
}
