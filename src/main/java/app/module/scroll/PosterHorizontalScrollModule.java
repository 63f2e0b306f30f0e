/*
 * Shows up to maxItems of a section's items as poster tiles in a horizontal RecyclerView. The
 * first bind builds a ModuleAdapter and caches it in the presenter, with a SinglePresenterSelector
 * that hands every item to one PosterBriefModule. Each later bind reuses that adapter, replaces
 * its listener and swaps it into the holder. shouldShow reports whether the section has more items
 * than the cap.
 */
package app.module.scroll;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;

import app.core.content.ContentSection;
import app.detail.child.ModuleAdapter;
import app.detail.child.SinglePresenterSelector;
import app.module.item.PosterBriefModule;
import app.ui.module.row.BaseModulePresenter;
import app.ui.module.row.ModuleViewHolder;
import app.text.CollectionUtils;

import java.util.List;

public class PosterHorizontalScrollModule<M extends ContentSection> extends BaseModulePresenter {

    public int maxItems = 15;

    /**
     * This anonymous PosterBriefModule subclass overrides createViewHolder to inflate
     * module_poster_horizontal_free_scroll_item into a PosterBriefHolder for each tile.
     */
    public PosterBriefModule itemRenderer = new PosterBriefModule() {
        @Override
        public PosterBriefHolder createViewHolder(ViewGroup parent) {
            View view = CollectionUtils.inflateView(parent, R.layout.module_poster_horizontal_free_scroll_item, parent, false);
            return new PosterBriefHolder(view);
        }
    };
    public ModuleAdapter adapter;

    public PosterHorizontalScrollModule(boolean flag) {}

    public static class PosterHorizontalHolder extends ModuleViewHolder {

        public RecyclerView recyclerView;

        public PosterHorizontalHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.module_recycler);
            // Fixed size lets the list skip re-measuring itself on adapter changes; the layout
            // manager makes it scroll sideways.
            recyclerView.setHasFixedSize(true);

            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);

            recyclerView.setLayoutManager(layoutManager);
        }

    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = CollectionUtils.inflateView(parent, R.layout.module_poster_horizontal_free_scroll, parent, false);
        return new PosterHorizontalHolder(view);
    }

    @Override
    public boolean shouldSaveState() {
        return true;
    }

    @Override
    public void bind(ContentSection model, ModuleViewHolder holder, Activity activity, ModuleItemEventListener listener) {
        PosterHorizontalHolder customViewHolder = (PosterHorizontalHolder) holder;

        bindHeader((M) model, customViewHolder, activity);
        // The adapter is created once per presenter, so its data is the first model's items,
        // capped at maxItems: 30 items give 15, and 4 items give 4.
        if (adapter == null) {
            List<? extends ContentData> allData = model.items;
            List dataList = allData.subList(0, Math.min(maxItems, allData.size()));
            adapter = new ModuleAdapter(dataList, activity, null);

            //a single presenter renders every item
            adapter.setPresenterSelector(new SinglePresenterSelector(itemRenderer));
        }
        adapter.itemProvider = listener;
        // Passing true recycles the views already shown, so tiles are rebuilt from the cached
        // adapter.
        customViewHolder.recyclerView.swapAdapter(adapter, true);
    }

    @Override
    public boolean shouldShow(Context context, ContentSection section) {
        // True only with more than maxItems items; exactly 15 returns false.
        return section.items.size() > maxItems;
    }
}
