/*
 * Shows one ContentData item as a tile in a landscape grid. createViewHolder inflates the grid
 * layout into GridViewHolder. bindViewHolder first sets an accessibility description from the
 * item's metadata formats, then passes the item to a GridContentBinder, which fills the views
 * through the holder's getter overrides. The same thumbnail view serves as both cover view and
 * thumbnail.
 */
package app.module.item;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;

import app.core.content.TileMapper;
import app.detail.child.AbstractPresenter;
import app.ui.module.row.ModuleViewHolder;
import app.ui.tiles.ContentBinder;
import app.ui.tiles.GridContentBinder;
import app.text.CollectionUtils;

import java.util.List;

public class GridPresenter extends AbstractPresenter<ContentData, GridPresenter.GridViewHolder> {
    /**
     * Typed as ContentBinder but built as GridContentBinder, so any grid-specific binding comes
     * from that subclass.
     */
    public ContentBinder binder = new GridContentBinder();

    public static class GridViewHolder extends ModuleViewHolder {
        public View overlayGradient;
        public ImageView playIcon;
        public TextView primaryText;
        public TextView secondaryText;
        public ImageView thumbnail;

        @Override
        public ImageView getBackgroundImage() {
            // Returns null just as ModuleViewHolder does, so grid tiles offer no background image.
            return null;
        }

        @Override
        public View getCoverView() {
            return this.thumbnail;
        }

        @Override
        public TextView getPrimaryMetadata() {
            return this.primaryText;
        }

        @Override
        public ImageView getPlayIcon() {
            return this.playIcon;
        }

        @Override
        public TextView getSecondaryMetadata() {
            return this.secondaryText;
        }

        public GridViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            this.primaryText = (TextView) view.findViewById(R.id.primary_metadata);
            this.secondaryText = (TextView) view.findViewById(R.id.secondary_metadata);
            this.playIcon = (ImageView) view.findViewById(R.id.cell_icon_play);
            this.overlayGradient = view.findViewById(R.id.overlay_gradient);
        }

        @Override
        public ImageView getThumbnail() {
            return this.thumbnail;
        }
    }

    @Override // app.detail.child.AbstractPresenter
    public GridViewHolder createViewHolder(ViewGroup viewGroup) {
        return new GridViewHolder(CollectionUtils.inflateView(viewGroup, R.layout.module_landscape_grid_item, viewGroup, false));
    }

    @Override // app.detail.child.AbstractPresenter
    public void bindViewHolder(ContentData contentData, GridViewHolder gridViewHolder, Activity activity, TileMapper tileMapper) {
        // A non-empty list must hold at least four entries, since indexes 0 to 3 are read; entries
        // A, B, C and D give the description "A B C D". An empty list leaves any description from
        // an earlier bind of a recycled holder in place.
        List<String> metadataFormats = contentData.buildMetadataFormats();
        if (!metadataFormats.isEmpty()) {
            gridViewHolder.itemView.setContentDescription(metadataFormats.get(0) + " " + metadataFormats.get(1) + " " + metadataFormats.get(2) + " " + metadataFormats.get(3));
        }
        this.binder.bindContent(contentData, gridViewHolder, activity, tileMapper);
    }

    @Override // app.detail.child.AbstractPresenter
    public int getSpanCount() {
        // Identifier of the integer resource, the same one SeeAllPresenter returns.
        return R.integer.module_item_landscape_grid_spancount;
    }
}
