/*
 * Shows up to maxItems of a section's items in a horizontal RecyclerView. The first bind builds a
 * ModuleAdapter from the first model's items and caches it in the presenter. Later binds reuse
 * that adapter, replace its listener and swap it into the holder's RecyclerView. shouldShow
 * reports whether the section holds more items than the cap.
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
import app.module.item.FreeScrollPresenter;
import app.ui.module.row.BaseModulePresenter;
import app.ui.module.row.ModuleViewHolder;
import app.text.CollectionUtils;

import java.util.List;

public class LandscapeFreeScrollModule<M extends ContentSection> extends BaseModulePresenter {

    /**
     * This caps both the adapter's data in bind and the comparison in shouldShow.
     */
    public int maxItems = 15;

    public FreeScrollPresenter itemRenderer = new FreeScrollPresenter();

    public ModuleAdapter adapter;

    public static class LandscapeFreeScrollHolder extends ModuleViewHolder {

        public RecyclerView recyclerView;

        public LandscapeFreeScrollHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.module_recycler);
            // Fixed size lets RecyclerView skip re-measuring itself when the adapter's contents
            // change.
            recyclerView.setHasFixedSize(true);

            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);

            recyclerView.setLayoutManager(layoutManager);
        }

    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = CollectionUtils.inflateView(parent, R.layout.module_landscape_horizontal_free_scroll, parent, false);
        return new LandscapeFreeScrollHolder(view);
    }

    @Override
    public boolean shouldSaveState() {
        return true;
    }

    @Override
    public void bind(ContentSection model, ModuleViewHolder holder, Activity activity, ModuleItemEventListener listener) {
        LandscapeFreeScrollHolder customViewHolder = (LandscapeFreeScrollHolder) holder;

        bindHeader((M) model, customViewHolder, activity);
        // The adapter is built only once, so the items come from the first model bound. A later
        // model with different items still shows the first list.
        if (adapter == null) {
            List<? extends ContentData> allData = model.items;
            // Both bounds are clamped: 40 items give the first 15, and 6 items give all 6. The
            // result is a subList view backed by model.items.
            List dataList = allData.subList(0, Math.min(maxItems, allData.size()));
            adapter = new ModuleAdapter(dataList, activity, itemRenderer);
        }
        adapter.itemProvider = listener;
        // Passing true removes and recycles the views already in the RecyclerView, so no stale
        // children survive the swap.
        customViewHolder.recyclerView.swapAdapter(adapter, true);
    }

    @Override
    public boolean shouldShow(Context context, ContentSection section) {
        // True only with more than maxItems items, for example 16 or more when the cap is 15.
        return section.items.size() > maxItems;
    }

}
