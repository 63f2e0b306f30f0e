/*
 * Shows one ContentData item as a landscape tile from the module_landscape_see_all_item layout.
 * createViewHolder inflates that layout into SeeAllViewHolder. bindViewHolder sets an
 * accessibility description from the item's metadata formats, then lets the shared ContentBinder
 * fill the thumbnail, play icon and two text lines through the holder's getters.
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
import app.text.CollectionUtils;

import java.util.List;

public class SeeAllPresenter extends AbstractPresenter<ContentData, SeeAllPresenter.SeeAllViewHolder> {
    public ContentBinder binder = new ContentBinder();

    public static class SeeAllViewHolder extends ModuleViewHolder {
        public ImageView playIcon;
        public TextView primaryText;
        public TextView tertiaryText;
        public ImageView thumbnail;

        @Override
        public ImageView getBackgroundImage() {
            // Null means these tiles offer no background image, matching the base default.
            return null;
        }

        @Override
        public View getCoverView() {
            // The thumbnail doubles as the cover view.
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
        public TextView getTertiaryMetadata() {
            return this.tertiaryText;
        }

        public SeeAllViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            this.primaryText = (TextView) view.findViewById(R.id.primary_metadata);
            this.tertiaryText = (TextView) view.findViewById(R.id.tertiary_metadata);
            this.playIcon = (ImageView) view.findViewById(R.id.cell_icon_play);
        }

        @Override
        public ImageView getThumbnail() {
            return this.thumbnail;
        }
    }

    @Override // app.detail.child.AbstractPresenter
    public SeeAllViewHolder createViewHolder(ViewGroup viewGroup) {
        return new SeeAllViewHolder(CollectionUtils.inflateView(viewGroup, R.layout.module_landscape_see_all_item, viewGroup, false));
    }

    @Override // app.detail.child.AbstractPresenter
    public void bindViewHolder(ContentData contentData, SeeAllViewHolder seeAllViewHolder, Activity activity, TileMapper tileMapper) {
        // A non-empty list needs at least three entries because index 2 is read; entries A, B and
        // C give "A C", with B left out. An empty list keeps whatever description a recycled
        // holder already had.
        List<String> metadataFormats = contentData.buildMetadataFormats();
        if (!metadataFormats.isEmpty()) {
            seeAllViewHolder.itemView.setContentDescription(metadataFormats.get(0) + " " + metadataFormats.get(2));
        }
        this.binder.bindContent(contentData, seeAllViewHolder, activity, tileMapper);
    }

    @Override // app.detail.child.AbstractPresenter
    public int getSpanCount() {
        // Same span-count resource identifier as GridPresenter, so both layouts share one setting.
        return R.integer.module_item_landscape_grid_spancount;
    }
}
