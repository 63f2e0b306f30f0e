/*
 * Fills a fixed row of poster slots, which the layout's children_container defines, with a
 * section's first items. Each child view is wrapped in a ThumbnailViewHolder when the row holder
 * is created. bind fills the slots in order through ItemRendererImpl, sets accessibility text from
 * the first metadata line and hides the spare slots. shouldShow compares the item count with
 * module_poster_brief_max_data_shown.
 */
package app.module.scroll;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;

import app.core.content.ContentSection;
import app.module.item.ThumbnailViewHolder;
import app.ui.module.row.BaseModulePresenter;
import app.ui.module.row.ModuleViewHolder;
import app.ui.tiles.ContentBinder;
import app.ui.tiles.ItemRendererImpl;
import app.text.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class PosterRowBriefModule<M extends ContentSection> extends BaseModulePresenter {

    public ContentBinder itemRenderer = new ItemRendererImpl<>();

    public static class PosterRowHolder extends ModuleViewHolder {

        /**
         * There is one holder per child of children_container, so the number of slots is fixed by
         * the layout.
         */
        public List<ThumbnailViewHolder> itemHolders = new ArrayList<>();

        public PosterRowHolder(View itemView) {
            super(itemView);
            ViewGroup container = (ViewGroup) itemView.findViewById(R.id.children_container);
            int itemCount = container.getChildCount();
            for (int i = 0; i < itemCount; i++) {
                itemHolders.add(new ThumbnailViewHolder(container.getChildAt(i)));
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = CollectionUtils.inflateView(parent, R.layout.module_poster_brief, parent, false);
        return new PosterRowHolder(view);
    }

    @Override
    public void bind(ContentSection model, ModuleViewHolder holder, Activity activity, ModuleItemEventListener listener) {
        PosterRowHolder posterRowHolder = (PosterRowHolder) holder;

        bindHeader((M) model, posterRowHolder, activity);

        List<? extends ContentData> dataList = model.items;
        int i = 0;
        for (ThumbnailViewHolder viewHolder : posterRowHolder.itemHolders) {
            // With five slots and three items, slots 3 and 4 turn INVISIBLE and keep their space.
            // Items past the fifth are not shown.
            if (i >= dataList.size()) {
                viewHolder.rootView.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.rootView.setVisibility(View.VISIBLE);
                // The slot index is stored on the holder before binding, so the binder can use it.
                viewHolder.position = i;
                itemRenderer.bindContent(dataList.get(i), viewHolder, activity, listener);
                List<String> metadataFormats = dataList.get(i).buildMetadataFormats();
                // Only the first metadata line becomes the description; with an empty list the
                // slot keeps whatever description it had before.
                if (!metadataFormats.isEmpty())
                    viewHolder.itemView.setContentDescription(metadataFormats.get(0));
            }
            i++;
        }
    }

    @Override
    public boolean shouldShow(Context context, ContentSection section) {
        // True only when the section has more items than module_poster_brief_max_data_shown.
        return section.items.size() > context.getResources().getInteger(R.integer.module_poster_brief_max_data_shown);
    }

}
