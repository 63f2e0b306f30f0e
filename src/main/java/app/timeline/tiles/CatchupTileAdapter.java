/*
 * Leanback presenter for catch-up program tiles. onCreateViewHolder builds a ProgramTileView,
 * applies the metadata visibility and attaches a focus listener. onBindViewHolder fills the image,
 * titles, air time, badges, record key handling and content description from a ContentData.
 * onUnbindViewHolder cancels the badge subscription that bindBadge stored on the tile's badge
 * view. The filter string only decides whether the channel name is put before the air time, and
 * metadataVisibility is the resting state that FocusVisibilityListener restores when a tile loses
 * focus.
 */
package app.timeline.tiles;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.presenters.BadgeView;
import com.symerex.client.connect.core.util.FrescoImage;
import com.symerex.client.connect.tv.live.presenters.ProgramTileView;
import com.symerex.client.rest.data.ProgramData;

import app.epg.guide.ChannelItem;
import app.epg.widgets.SelectionDecorated;
import app.guide.ui.ContentUtils;
import app.guide.ui.ExpandableTextListener;
import app.guide.ui.TimeFormatter;
import app.dictionary.StringDictionary;
import app.metadata.format.MetadataFormatter;
import app.recording.presenters.RecordKeyHandler;
import app.recording.presenters.RecordingPresenterFactory;
import app.tvcontroller.StringUtils;
import app.ui.badges.BadgeBinder;

import rx.Subscription;

import androidx.leanback.widget.Presenter;

/**
 * Presenter for the catch-up program tiles.
 */
public class CatchupTileAdapter extends Presenter {

  /**
   * Finds each child view once, when the holder is created, so later binds reuse the references; a
   * missing id leaves its field null.
   */
  public class CatchupViewHolder extends Presenter.ViewHolder {

    public final SimpleDraweeView thumbnail;
    public final TextView placeholderInfo;
    public final TextView seriesTitle;
    public final TextView programTitle;
    public final TextView airTime;
    public final ViewGroup metadataContainer;
    public final ProgressBar progressBar;

    public CatchupViewHolder(ViewGroup view) {
      super(view);
      metadataContainer = (ViewGroup) view.findViewById(R.id.catchupMetadataContainer);
      thumbnail = (SimpleDraweeView) view.findViewById(R.id.content_thumbnail);
      seriesTitle = (TextView) view.findViewById(R.id.seriesTitleText);
      programTitle = (TextView) view.findViewById(R.id.programTitleText);
      airTime = (TextView) view.findViewById(R.id.airTimeText);
      placeholderInfo = (TextView) view.findViewById(R.id.image_placeholder_info);
      progressBar = (ProgressBar) view.findViewById(R.id.playback_status_progressbar);
    }
  }

  public String filter;
  /**
   * Resting visibility of the metadata container, GONE unless the two-argument constructor passes
   * another value.
   */
  public int metadataVisibility = View.GONE;
  /**
   * When this is null, bound tiles get no record key interceptor.
   */
  public RecordingPresenterFactory keyEventInterceptor;
  public BadgeBinder badgeUpdater = new BadgeBinder();

  public CatchupTileAdapter(String filter) {
    this.filter = filter;
  }

  public CatchupTileAdapter(String filter, int visibility) {
    this.filter = filter;
    metadataVisibility = visibility;
  }

  @Override
  public void onBindViewHolder(final Presenter.ViewHolder vh, Object item) {
    CatchupViewHolder holder = (CatchupViewHolder) vh;
    // programData is read below without a null check, so every item must be a ContentData that
    // carries program data.
    ContentData contentData = (ContentData) item;

    ProgramTileView view = (ProgramTileView) vh.view;

    // make sure default image is visible and configured
    holder.placeholderInfo.setVisibility(View.VISIBLE);

    // Views are reused across binds, so any selection left on a decorated tile is cleared before
    // it shows new content.
    if (holder.view instanceof SelectionDecorated) {
      ((SelectionDecorated) holder.view).clearSelection();
    }

    FrescoImage.Builder imageBuilder = new FrescoImage.Builder(holder.thumbnail);

    imageBuilder.setContentData(contentData);
    holder.thumbnail.setContentDescription(contentData.shortDescription);
    imageBuilder.setSizePixels(R.dimen.tv_catchup_tile_width,
        R.dimen.tv_catchup_tile_height);
    imageBuilder.aspect = FrescoImage.ImageAspect.WALLPAPER;
    imageBuilder.controllerListener = new ExpandableTextListener(holder.placeholderInfo, false);
    imageBuilder.apply();

    ProgramData programData = contentData.programData;
    long startTime = programData.start_time;
    long endTime = programData.end_time;
    // Stays empty unless the filter equals categoryFilter, ignoring case, and the guide repository
    // returns the program's channel; then it is the channel name plus a space.
    String channelPrefix = "";

    if ("categoryFilter".equalsIgnoreCase(filter)) {
      ChannelItem channelItem = AppManager.coreController
          .getGuideRepository()
          .getChannel(contentData.programData.channel_id);
      if (channelItem != null) {
        channelPrefix = channelItem.channelName + " ";
      }
    }

    // Program times are in seconds and are multiplied by 1000 for the formatter, so a start of
    // 3600 is passed as 3600000 ms.
    holder.airTime.setText(new StringBuilder()
        .append(channelPrefix)
        .append(TimeFormatter.formatTimeRange(startTime * 1000L,
            endTime * 1000L))
        .toString());


    String dialogTitle;
    String airError;

    // If Content Type if MOVIE, need to pick proper field to display
    if (contentData.getCategories() != null &&
        contentData.getCategories().contains("movies")) {

      // For movies, the placeholder and series title use the program name, the second line shows
      // the year, and the spoken middle part is only the year.
      holder.placeholderInfo.setText(contentData.programData.name);
      holder.programTitle.setText(contentData.programData.year);

      dialogTitle = contentData.programData.name;
      airError = MetadataFormatter.format(contentData, "{year}");
    } else {
      // Other content uses the localized name and the season and episode with title, and the
      // spoken form uses the accessibility wording for season and episode.
      holder.placeholderInfo.setText(contentData.getLocalizedName());
      holder.programTitle.setText(MetadataFormatter.format(
          contentData,
          "{season_and_episode} - {title}"));

      dialogTitle = contentData.getLocalizedName();
      airError = MetadataFormatter.format(
          contentData,
          "{season_and_episode_accessibility} - {title}");
    }

    // The language code is appended to whichever title was chosen above, before it is set on the
    // series title line.
    dialogTitle += ContentUtils.getLanguageCode(contentData);
    holder.seriesTitle.setText(dialogTitle);

    bindBadge(contentData, vh);

    // Record button setup
    if (keyEventInterceptor != null) {
      // A ProgramPlaybackListener for this tile lets a successful record action refresh the badges
      // through bindBadge.
      view.setKeyEventInterceptor(
          new RecordKeyHandler(keyEventInterceptor,
              contentData,
              new ProgramPlaybackListener(this, contentData, holder)));
    }

    // On mobile, the description joins the series title, the year or episode text, and the air
    // time, with every dash replaced by the localized "to" word. Elsewhere it is just the content
    // id.
    if (AppManager.isMobile()) {
      String currentTime = holder.airTime.getText().toString();
      currentTime = currentTime.replace("-", StringDictionary.getInstance().getText(R.string.accessibility_to));

      String title = holder.seriesTitle.getText().toString();

      String cardDescription = StringUtils.formatMessage("{}, {}, {}", title, airError, currentTime).message;
      holder.view.setContentDescription(cardDescription);
    } else
      holder.view.setContentDescription(contentData.contentId);
  }

  /**
   * Stores the new badge subscription on the badge view, so onUnbindViewHolder can cancel it when
   * the tile is unbound.
   */
  public void bindBadge(final ContentData contentData, Presenter.ViewHolder vh) {
    BadgeView view = ((ProgramTileView) vh.view).getBadgeView();
    Subscription subscription =
        badgeUpdater.bindBadges(view, ((CatchupViewHolder) vh).progressBar, contentData, false, vh.view);

    view.setBadgeUpdateSubscription(subscription);
  }

  @Override
  public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
    ProgramTileView view = new ProgramTileView(parent.getContext());
    CatchupViewHolder holder = new CatchupViewHolder(view);
    // Set once at creation; after that, focus changes switch it between visible and this resting
    // value.
    holder.metadataContainer.setVisibility(metadataVisibility);
    //Add focus listener
    holder.view.setOnFocusChangeListener(new FocusVisibilityListener(this, holder));
    return holder;
  }

  @Override
  public void onUnbindViewHolder(Presenter.ViewHolder vh) {
    ProgramTileView tileView = (ProgramTileView) vh.view;
    BadgeView view = tileView.getBadgeView();
    Subscription subscription = view.badgeUpdateSubscription;
    // Cancels badge updates before the reference is cleared, so a reused view no longer receives
    // updates meant for its previous content.
    if (subscription != null) {
      subscription.unsubscribe();
    }
    view.badgeUpdateSubscription = null;
  }
}
