/*
 * Shows one ContentData item as a snap-scroll tile made of an item image over a background image.
 * bindViewHolder starts a Fresco image load for the item image with wallpaper aspect, passing a
 * FrescoCallback that carries the binder, the background view and the activity. It then binds the
 * tile through the binder's tileBinder and applies badge text. createViewHolder and getSpanCount
 * follow the same pattern as the other item presenters.
 */
package app.module.item;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.FrescoImage;

import app.core.content.TileMapper;
import app.detail.child.AbstractPresenter;
import app.ui.badges.BadgeBinder;
import app.ui.module.row.ModuleViewHolder;
import app.ui.tiles.FrescoCallback;
import app.ui.tiles.SnapScrollBinder;
import app.text.CollectionUtils;

public class SnapScrollPresenter extends AbstractPresenter<ContentData, SnapScrollPresenter.SnapScrollViewHolder> {
    /**
     * Final and shared by every holder; bindViewHolder reads it into a local before use.
     */
    public final SnapScrollBinder binder = new SnapScrollBinder();

    public static class SnapScrollViewHolder extends ModuleViewHolder {
        public final ImageView backgroundImage;
        public final ImageView itemImage;

        @Override
        public View getRootView() {
            // The whole inflated item view, as set by the ModuleViewHolder constructor.
            return this.rootView;
        }

        public SnapScrollViewHolder(View view) {
            super(view);
            this.itemImage = (ImageView) view.findViewById(R.id.item_image);
            this.backgroundImage = (ImageView) view.findViewById(R.id.item_background);
        }

        @Override
        public ImageView getThumbnail() {
            return this.itemImage;
        }
    }

    @Override // app.detail.child.AbstractPresenter
    public SnapScrollViewHolder createViewHolder(ViewGroup viewGroup) {
        return new SnapScrollViewHolder(CollectionUtils.inflateView(viewGroup, R.layout.module_landscape_snap_scroll_item, viewGroup, false));
    }

    @Override // app.detail.child.AbstractPresenter
    public void bindViewHolder(ContentData contentData, SnapScrollViewHolder snapScrollViewHolder, Activity activity, TileMapper tileMapper) {
        SnapScrollBinder binder = this.binder;
        ImageView itemImage = snapScrollViewHolder.itemImage;
        ImageView backgroundImage = snapScrollViewHolder.backgroundImage;
        // Loads the wallpaper image; the callback fills the background view once it is ready
        FrescoImage.Builder builder = new FrescoImage.Builder(itemImage);
        builder.setContentData(contentData);
        // The builder returned by setPlaceholder is the one configured and applied below.
        FrescoImage.Builder placeholderBuilder = builder.setPlaceholder(0);
        placeholderBuilder.aspect = FrescoImage.ImageAspect.WALLPAPER;
        placeholderBuilder.controllerListener = new FrescoCallback(binder, backgroundImage, activity);
        placeholderBuilder.apply();
        binder.tileBinder.bindTile(activity, contentData, snapScrollViewHolder, tileMapper);
        // Uses the badge view that the ModuleViewHolder constructor looked up by id.
        BadgeBinder.applyBadgeText(contentData, snapScrollViewHolder.badgeView);
    }

    @Override // app.detail.child.AbstractPresenter
    public int getSpanCount() {
        // Identifier of the integer resource rather than its value.
        return R.integer.module_landscape_snap_scroll_spancount;
    }
}
