/*
 * Renders one ContentData item as a grid cell with a thumbnail and a single metadata line.
 * createViewHolder inflates the grid child layout into PosterGridHolder, and bindViewHolder fills
 * it through the shared ContentBinder. Before binding, it sets the accessibility description and
 * records the holder's adapter position once.
 */
package app.module.item;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.content.TileMapper;
import app.detail.child.AbstractPresenter;
import app.ui.module.row.ModuleViewHolder;
import app.ui.tiles.ContentBinder;
import app.ui.tiles.ItemRendererImpl;
import app.text.CollectionUtils;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;

import java.util.List;

public class PosterGridModule extends AbstractPresenter<ContentData, PosterGridModule.PosterGridHolder> {

    /**
     * Shared by every cell this presenter binds; it fills the thumbnail and primary metadata
     * through the holder getters.
     */
    public ContentBinder renderer = new ItemRendererImpl<>();

    public static class PosterGridHolder extends ModuleViewHolder {

        public ImageView thumb;
        public TextView primaryMetadata;

        public PosterGridHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.cell_thumb);
            primaryMetadata = itemView.findViewById(R.id.primary_metadata);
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
         * Returning the thumbnail as the root view means anything applied through getRootView
         * targets the image, not the whole cell.
         */
        @Override
        public View getRootView() {
            return thumb;
        }

    }

    @Override
    public PosterGridHolder createViewHolder(ViewGroup parent) {
        View view = CollectionUtils.inflateView(parent, R.layout.module_poster_grid_child_item, parent, false);
        return new PosterGridHolder(view);
    }

    @Override
    public void bindViewHolder(ContentData item, PosterGridHolder holder, Activity activity, TileMapper mapper) {
        ContentData content = (ContentData) item;
        PosterGridHolder posterBriefHolder = (PosterGridHolder) holder;
        List<String> metadataFormats = content.buildMetadataFormats();
        // Only the first metadata line is used; with an empty list the recycled view keeps its
        // earlier description.
        if(!metadataFormats.isEmpty())
            posterBriefHolder.itemView.setContentDescription(metadataFormats.get(0));
        // The position is stored only while it is still NO_POSITION, so a later rebind at a
        // different index keeps the first value. getAdapterPosition itself yields NO_POSITION if
        // the holder is not attached to an adapter yet.
        if(posterBriefHolder.position == RecyclerView.NO_POSITION ){
            posterBriefHolder.position = posterBriefHolder.getAdapterPosition();
        }
        renderer.bindContent(content, posterBriefHolder, activity, mapper);
        // Tags the cell with its content id so a handler holding only the View can identify the
        // item.
        posterBriefHolder.itemView.setTag(content.contentId);
    }

    @Override
    public int getSpanCount() {
        return R.integer.module_item_poster_grid_spancount;
    }
}
