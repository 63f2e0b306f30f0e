/*
 * Shows one ContentData item as a full-bleed tile with a wallpaper image, text lines and a network
 * logo. createViewHolder inflates the layout into FullBleedViewHolder, whose constructor resolves
 * every child view once into final fields. bindViewHolder hands the item and the holder to
 * FullBleedTilePresenter, which reaches the views through the BadgeViews getters. Unlike
 * FreeScrollPresenter, no click listener is attached and no span count is supplied here.
 */
package app.module.item;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;

import app.core.content.TileMapper;
import app.detail.child.AbstractPresenter;
import app.ui.badges.BadgeViews;
import app.ui.module.row.ModuleViewHolder;
import app.ui.tiles.FullBleedTilePresenter;
import app.text.CollectionUtils;

public class FullBleedPresenter extends AbstractPresenter<ContentData, FullBleedPresenter.FullBleedViewHolder> {
    /**
     * A single tile presenter is shared by every holder this presenter binds.
     */
    public FullBleedTilePresenter binder = new FullBleedTilePresenter();

    public static class FullBleedViewHolder extends ModuleViewHolder implements BadgeViews {
        public final View container;
        public final TextView networkText;
        public final SimpleDraweeView networkLogo;
        public final TextView primaryText;
        public final TextView secondaryText;
        public final TextView tertiaryText;
        public final SimpleDraweeView wallpaper;

        @Override
        public View getBadgeContainer() {
            return this.container;
        }

        @Override
        public View getRootView() {
            // rootView is the whole inflated item view, as set by the ModuleViewHolder
            // constructor.
            return this.rootView;
        }

        @Override
        public ImageView getStatusIcon() {
            // The network logo view fills the status icon slot.
            return this.networkLogo;
        }

        @Override
        public TextView getSubtitleText() {
            // The subtitle slot maps to the primary text view and the title slot to the secondary
            // one, so a title written through getTitleText lands in the fb_content_secondary view.
            return this.primaryText;
        }

        @Override
        public TextView getTitleText() {
            return this.secondaryText;
        }

        public FullBleedViewHolder(View view) {
            super(view);
            this.container = view.findViewById(R.id.fb_content_container);
            this.wallpaper = (SimpleDraweeView) view.findViewById(R.id.fb_content_wallpaper);
            this.primaryText = (TextView) view.findViewById(R.id.fb_content_primary);
            this.secondaryText = (TextView) view.findViewById(R.id.fb_content_secondary);
            this.tertiaryText = (TextView) view.findViewById(R.id.fb_content_tertiary);
            this.networkLogo = (SimpleDraweeView) view.findViewById(R.id.fb_network_logo);
            this.networkText = (TextView) view.findViewById(R.id.fb_content_network);
        }

        @Override
        public TextView getDurationText() {
            // The tertiary text view holds the duration.
            return this.tertiaryText;
        }

        @Override
        public ImageView getImageIcon() {
            // The wallpaper view fills the image icon slot.
            return this.wallpaper;
        }

        @Override
        public TextView getLabelText() {
            return this.networkText;
        }
    }

    @Override // app.detail.child.AbstractPresenter
    public FullBleedViewHolder createViewHolder(ViewGroup viewGroup) {
        return new FullBleedViewHolder(CollectionUtils.inflateView(viewGroup, R.layout.module_full_bleed_item, viewGroup, false));
    }

    @Override // app.detail.child.AbstractPresenter
    public void bindViewHolder(ContentData contentData, FullBleedViewHolder fullBleedViewHolder, Activity activity, TileMapper tileMapper) {
        this.binder.bindContent(contentData, fullBleedViewHolder, activity, tileMapper);
    }
}
