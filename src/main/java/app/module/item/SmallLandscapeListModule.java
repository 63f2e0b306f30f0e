/*
 * Renders one ContentData item as a small landscape list row, with a thumbnail, a play icon and up
 * to three metadata lines. createViewHolder inflates the list item layout into
 * SmallLandscapeHolder, which finds each view once. bindViewHolder delegates all filling to a
 * plain ContentBinder. Unlike the poster presenters, it sets no content description or tag.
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
import app.text.CollectionUtils;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;

public class SmallLandscapeListModule extends AbstractPresenter<ContentData, SmallLandscapeListModule.SmallLandscapeHolder> {

    /**
     * This uses a plain ContentBinder rather than ItemRendererImpl, so row binding follows the
     * base binder's behaviour.
     */
    public ContentBinder renderer = new ContentBinder();

    /**
     * Maps this row layout's views onto the ModuleViewHolder getters. The binder can then set the
     * three metadata lines, the play icon and the image by role.
     */
    public static class SmallLandscapeHolder extends ModuleViewHolder {

        public ImageView thumb, iconPlay;
        public TextView primaryMetadata, secondaryMetadata, tertiaryMetadata;
        public View textArea;

        public SmallLandscapeHolder(View itemView) {
            super(itemView);

            itemView.findViewById(R.id.cell_area_thumb);
            thumb = itemView.findViewById(R.id.cell_thumb);
            iconPlay = itemView.findViewById(R.id.cell_icon_play);
            textArea = itemView.findViewById(R.id.cell_area_txt);
            primaryMetadata = itemView.findViewById(R.id.primary_metadata);
            secondaryMetadata = itemView.findViewById(R.id.secondary_metadata);
            tertiaryMetadata = itemView.findViewById(R.id.tertiary_metadata);
        }

        @Override
        public TextView getTertiaryMetadata() {
            return tertiaryMetadata;
        }

        @Override
        public TextView getPrimaryMetadata() {
            return primaryMetadata;
        }

        @Override
        public ImageView getThumbnail() {
            return thumb;
        }

        @Override
        public TextView getSecondaryMetadata() {
            return secondaryMetadata;
        }

        @Override
        public ImageView getPlayIcon() {
            return iconPlay;
        }

        /**
         * The text area, not the thumbnail, is reported as the root view, so root-view handling
         * applies to the text side of the row.
         */
        @Override
        public View getRootView() {
            return textArea;
        }

        /**
         * The thumbnail is exposed both as the thumbnail and as the cover view, so either role
         * resolves to the same ImageView.
         */
        @Override
        public View getCoverView() {
            return thumb;
        }

    }

    @Override
    public SmallLandscapeHolder createViewHolder(ViewGroup parent) {
        View view = CollectionUtils.inflateView(parent, R.layout.module_small_landscape_list_item, parent, false);
        return new SmallLandscapeHolder(view);
    }

    @Override
    public void bindViewHolder(ContentData item, SmallLandscapeHolder holder, Activity activity, TileMapper tileMapper) {
        ContentData content = (ContentData) item;
        SmallLandscapeHolder smallHolder = (SmallLandscapeHolder)holder;
        // All views are filled by the binder; this presenter adds nothing of its own after it.
        renderer.bindContent(content, smallHolder, activity, tileMapper);
    }


    @Override
    public int getSpanCount() {
        return R.integer.module_small_landscape_list_spancount;
    }
}
