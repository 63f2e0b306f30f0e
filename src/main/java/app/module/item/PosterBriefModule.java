/*
 * Renders one ContentData item as a poster tile inside a module row. createViewHolder inflates the
 * poster free-scroll item layout and wraps it in PosterBriefHolder, which looks up the thumbnail
 * and two text views once. bindViewHolder then hands the item to the shared ContentBinder and
 * afterwards sets the tile's accessibility text and tag. The holder exposes its views only through
 * the ModuleViewHolder getters, so the binder fills them without knowing this layout.
 */
package app.module.item;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.content.TileMapper;
import app.detail.child.AbstractPresenter;
import app.ui.module.row.ModuleViewHolder;
import app.ui.tiles.ContentBinder;
import app.ui.tiles.ItemRendererImpl;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;

import java.util.List;

/**
 * Presents one ContentData item as a poster tile with a thumbnail, a primary line and a title
 * line, in the poster scroll item layout unless a subclass inflates another.
 */
public class PosterBriefModule extends AbstractPresenter<ContentData, PosterBriefModule.PosterBriefHolder> {

    /**
     * One binder instance fills every holder this presenter binds; it reaches the views through
     * the holder getters overridden below.
     */
    public ContentBinder renderer = new ItemRendererImpl<>();

    public static class PosterBriefHolder extends ModuleViewHolder {

        public ImageView thumb;
        public TextView primaryMetadata, titleMetadata;

        public PosterBriefHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.cell_thumb);
            primaryMetadata = itemView.findViewById(R.id.primary_metadata);
            titleMetadata = itemView.findViewById(R.id.primary_metadata_title);
        }

        /**
         * The title line is offered as the subheading, so whatever the binder writes as a
         * subheading appears in the primary_metadata_title view.
         */
        @Override
        public TextView getSubheadingText() {
            return titleMetadata;
        }

        @Override
        public TextView getPrimaryMetadata() {
            return primaryMetadata;
        }

        @Override
        public ImageView getThumbnail() {
            return thumb;
        }

        /**
         * The thumbnail doubles as the root view, so anything a caller applies through getRootView
         * lands on the image rather than on the whole itemView.
         */
        @Override
        public View getRootView() {
            return thumb;
        }

    }

    @Override
    public PosterBriefHolder createViewHolder(android.view.ViewGroup parent) {
        return new PosterBriefHolder(app.text.CollectionUtils.inflateView(parent,
                R.layout.module_poster_horizontal_free_scroll_item, parent, false));
    }

    @Override
    public void bindViewHolder(ContentData item, PosterBriefHolder holder, Activity activity, TileMapper tileMapper) {
        ContentData content = (ContentData) item;
        PosterBriefHolder posterBriefHolder = (PosterBriefHolder) holder;
        renderer.bindContent(content, posterBriefHolder, activity, tileMapper);
        List<String> metadataFormats = content.buildMetadataFormats();
        // Only the first formatted metadata line becomes the content description; an empty list
        // leaves whatever description a previous bind left on the recycled view.
        if(!metadataFormats.isEmpty())
            posterBriefHolder.itemView.setContentDescription(metadataFormats.get(0));
        // Tagging the tile with its content id lets code that holds only the View tell which item
        // it shows.
        posterBriefHolder.itemView.setTag(content.contentId);
    }


    @Override
    public int getSpanCount() {
        return R.integer.module_poster_brief_spancount;
    }
}
