/*
 * Presents one row of a series episode list. The holder shows a thumbnail, a numbered title and a
 * badge, and a click on the row reports the episode through the listener field. The thumbnail and
 * text cope with null content by skipping the image and using an empty title. The listener field
 * is public and is not assigned in this class, and EpisodeItemClickListener checks it for null
 * when a click arrives.
 */
package e.a.a.a.d.seriesdetail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.presenters.BadgeView;
import com.symerex.client.connect.core.util.FrescoImage;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;

import app.tvcontroller.StringUtils;
import app.core.content.TileMapper;
import app.detail.child.ModuleCallbacks;
import app.detail.child.Presenter;
import app.detail.child.PresenterDefaults;
import app.recording.seasons.EpisodeLoader;
import app.text.CollectionUtils;
import app.ui.badges.BadgeBinder;

public class EpisodeListAdapter implements Presenter {
  public ModuleCallbacks listener;

  @Override
  public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
    return new EpisodeListViewHolder(CollectionUtils.inflateView(parent, R.layout.episode_list_item, parent, false));
  }

  @Override
  public void bindViewHolder(Object obj,
                             RecyclerView.ViewHolder baseViewHolder,
                             Activity context,
                             TileMapper mapper) {
    EpisodeLoader loader = (EpisodeLoader) obj;
    EpisodeListViewHolder holder = (EpisodeListViewHolder) baseViewHolder;

    SimpleDraweeView thumb = holder.thumb;
    ContentData contentData = loader.getContent();
    if (null != contentData) {
      FrescoImage.Builder builder = new FrescoImage.Builder(thumb);
      builder.setContentData(contentData);
      builder.setImageType(2).apply();
    }

    // Null content gives an empty string here, so the numbering step below is skipped.
    String episodeText = null != contentData ? TokenTranslationMaps.translateContentField("season_and_episode", contentData) : "";
    String numberText = null;
    if (StringUtils.isNotBlank(episodeText)) {
      // The season-and-episode text is used only when splitting on ':' gives exactly two parts,
      // and the second part's first two characters are dropped. For example, "S1: E5" splits into
      // "S1" and " E5", which becomes "5". A second part shorter than two characters makes
      // substring throw.
      String[] episodeTextParts = episodeText.split(":");
      if (episodeTextParts.length == 2) {
        numberText = episodeTextParts[1].substring(2);
      }
    }

    String title = null != contentData ? contentData.title : "";
    // With a number the row reads "5. Title"; without one it shows just the title.
    if (StringUtils.isNotBlank(numberText)) {
      holder.primaryMetadata.setText(
          CollectionUtils.concatTwoStrings(numberText, ". ").append(title).toString());
    } else {
      holder.primaryMetadata.setText(title);
    }

    // A new listener is made on each bind and captures this row's loader, so a recycled row
    // reports the episode it now shows.
    holder.itemView.setOnClickListener(new EpisodeItemClickListener(this, loader));
    BadgeBinder.applyBadgeText(loader.getContent(), holder.badge);
  }

  @Override
  public void unbindViewHolder(RecyclerView.ViewHolder baseViewHolder) {
    EpisodeListViewHolder holder = (EpisodeListViewHolder) baseViewHolder;
  }

  @Override
  public void attachViewHolder(RecyclerView.ViewHolder baseViewHolder) {
    EpisodeListViewHolder holder = (EpisodeListViewHolder) baseViewHolder;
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
   * Views are looked up once per holder and reused across binds.
   */
  public static class EpisodeListViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView thumb;
    public TextView primaryMetadata;
    public BadgeView badge;

    public EpisodeListViewHolder(View view) {
      super(view);
      this.thumb = (SimpleDraweeView) view.findViewById(R.id.episode_thumb);
      this.primaryMetadata = (TextView) view.findViewById(R.id.episode_primary_metadata);
      this.badge = (BadgeView) view.findViewById(R.id.badge_view);
    }
  }
}
