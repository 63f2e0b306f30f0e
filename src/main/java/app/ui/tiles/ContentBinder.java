package app.ui.tiles;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.FrescoImage;

import java.util.List;

import app.core.content.TileMapper;
import app.ui.module.ModuleHolder;

/**
 * Binds a content item to a module tile: its image into the tile's thumbnail, then the parts all
 * tiles share (metadata lines, play icon, tag). Tile kinds override bindImage or bindViewHolder.
 */
public class ContentBinder<T extends RecyclerView.ViewHolder & ModuleHolder> {

    public void bindContent(ContentData data, T holder, Activity activity, TileMapper mapper) {
        bindViewHolder(data, holder, activity, mapper);
    }

    public void bindViewHolder(ContentData data, T holder, Activity activity, TileMapper mapper) {
        ImageView thumbnail = holder.getThumbnail();
        if (data != null && thumbnail != null) {
            bindImage(data, thumbnail);
        }
        bindCommon(data, holder, activity, mapper);
    }

    /** Loads the content's image into the view in the tile's aspect. */
    public void bindImage(ContentData data, ImageView imageView) {
        FrescoImage.Builder builder = new FrescoImage.Builder(imageView);
        builder.setContentData(data);
        builder.aspect = getImageAspect();
        builder.apply();
    }

    public FrescoImage.ImageAspect getImageAspect() {
        return FrescoImage.ImageAspect.LANDSCAPE;
    }

    /**
     * The metadata lines get the content's metadata formats in order, and the play icon shows
     * for playable content. The content id is kept as the item view's tag.
     */
    public void bindCommon(ContentData data, T holder, Activity activity, TileMapper mapper) {
        if (data == null) {
            return;
        }
        List<String> formats = data.buildMetadataFormats();
        setText(holder.getHeadingText(), formats, 0);
        setText(holder.getPrimaryMetadata(), formats, 0);
        setText(holder.getSecondaryMetadata(), formats, 1);
        setText(holder.getTertiaryMetadata(), formats, 2);
        ImageView playIcon = holder.getPlayIcon();
        if (playIcon != null) {
            playIcon.setVisibility(data.isPlayableKind() && data.isPlayableNow() ? View.VISIBLE : View.GONE);
        }
        holder.itemView.setTag(data.contentId);
    }

    public static void setText(TextView view, List<String> formats, int index) {
        if (view == null) {
            return;
        }
        String text = formats != null && index < formats.size() ? formats.get(index) : null;
        if (text == null || text.isEmpty()) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }
}
