/*
 * Shows one ContentData item as a tile in a free-scrolling horizontal row. createViewHolder
 * inflates the tile layout and wraps it in FreeScrollViewHolder, whose constructor looks up the
 * child views once. bindViewHolder then attaches a click listener and hands the item to the shared
 * ContentBinder, which reaches the views only through the holder's getter overrides. Getters not
 * overridden here fall back to the null defaults of ModuleViewHolder.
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

public class FreeScrollPresenter extends AbstractPresenter<ContentData, FreeScrollPresenter.FreeScrollViewHolder> {
    /**
     * One binder instance serves every holder this presenter binds.
     */
    public ContentBinder binder = new ContentBinder();

    public static class FreeScrollViewHolder extends ModuleViewHolder {
        public View thumbArea;
        public ImageView playIcon;
        public TextView primaryText;
        public ImageView thumbnail;
        public TextView tertiaryText;

        @Override
        public View getCoverView() {
            return this.thumbArea;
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
        public View getRootView() {
            // The binder is given the thumbnail, not the whole item view, as this tile's root
            // view.
            return this.thumbnail;
        }

        @Override
        public TextView getTertiaryMetadata() {
            return this.tertiaryText;
        }

        public FreeScrollViewHolder(View view) {
            super(view);
            this.thumbArea = view.findViewById(R.id.cell_area_thumb);
            view.findViewById(R.id.cell_area_txt);
            this.thumbnail = (ImageView) view.findViewById(R.id.cell_thumb);
            this.playIcon = (ImageView) view.findViewById(R.id.cell_icon_play);
            this.primaryText = (TextView) view.findViewById(R.id.primary_metadata);
            this.tertiaryText = (TextView) view.findViewById(R.id.tertiary_metadata);
        }

        @Override
        public ImageView getThumbnail() {
            return this.thumbnail;
        }
    }

    @Override // app.detail.child.AbstractPresenter
    public FreeScrollViewHolder createViewHolder(ViewGroup viewGroup) {
        return new FreeScrollViewHolder(CollectionUtils.inflateView(viewGroup, R.layout.module_landscape_horizontal_free_scroll_activity_item, viewGroup, false));
    }

    @Override // app.detail.child.AbstractPresenter
    public void bindViewHolder(ContentData contentData, FreeScrollViewHolder freeScrollViewHolder, Activity activity, TileMapper tileMapper) {
        // A fresh listener is set on every bind, replacing the one left by an earlier item when a
        // recycled holder is bound again.
        freeScrollViewHolder.itemView.setOnClickListener(new FreeScrollClickListener(this, contentData));
        this.binder.bindContent(contentData, freeScrollViewHolder, activity, tileMapper);
    }

    @Override // app.detail.child.AbstractPresenter
    public int getSpanCount() {
        // Returns the identifier of the integer resource, not the span count value itself.
        return R.integer.module_landscape_horizontal_free_scroll_spancount;
    }
}
