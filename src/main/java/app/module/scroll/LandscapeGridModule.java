/*
 * Shows a section's items as a vertical grid in a nested RecyclerView. Columns and spacing come
 * from resources, and the item count is capped by module_landscape_grid_max_items. The first bind
 * builds and caches one ModuleAdapter, with a single GridPresenter for every cell.
 * unbindViewHolder and onPause save the grid's layout state into the presenter. The next bind
 * restores that state once and clears it, so scroll position survives recycling and pausing.
 */
package app.module.scroll;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;

import app.core.content.ContentSection;
import app.detail.child.ModuleAdapter;
import app.detail.child.SinglePresenterSelector;
import app.module.item.GridPresenter;
import app.ui.module.row.BaseModulePresenter;
import app.ui.module.row.ModuleViewHolder;
import app.ui.widget.SpacingItemDecoration;
import app.text.CollectionUtils;

import java.util.List;

public class LandscapeGridModule<M extends ContentSection> extends BaseModulePresenter {

    public GridPresenter itemRenderer = new GridPresenter();
    /**
     * Set by unbindViewHolder or onPause and consumed, then nulled, by the next bind.
     */
    public Parcelable savedLayoutState;

    public ModuleAdapter adapter;

    public static class LandscapeGridHolder extends ModuleViewHolder {

        public RecyclerView recyclerView;

        public LandscapeGridHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.module_recycler);

            // The same column count is passed to the layout manager and to the spacing decoration,
            // so gaps line up with the columns.
            int columns = itemView.getResources().getInteger(R.integer.module_landscape_grid_spancount);

            LinearLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), columns);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            int space = itemView.getResources().getDimensionPixelSize(R.dimen.module_landscape_grid_item_space);
            // The decoration is added once in the constructor; adding it in bind would stack
            // another decoration on every rebind.
            recyclerView.addItemDecoration(new SpacingItemDecoration(space, columns, true));

            recyclerView.setLayoutManager(layoutManager);
        }

    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = CollectionUtils.inflateView(parent, R.layout.module_landscape_grid, parent, false);
        return new LandscapeGridHolder(view);
    }

    @Override
    public void unbindViewHolder(RecyclerView.ViewHolder holder) {
        // Saves before the holder is reused, so the next bind can restore the grid's scroll
        // position.
        savedLayoutState = ((LandscapeGridHolder) holder).recyclerView.getLayoutManager().onSaveInstanceState();
    }

    @Override
    public void onPause(ModuleViewHolder holder) {
        savedLayoutState = ((LandscapeGridHolder) holder).recyclerView.getLayoutManager().onSaveInstanceState();
    }

    @Override
    public void bind(ContentSection model, ModuleViewHolder holder, Activity activity, ModuleItemEventListener listener) {
        LandscapeGridHolder customViewHolder = (LandscapeGridHolder) holder;
        bindHeader((M) model, customViewHolder, activity);

        if (adapter == null) {
            int max = activity.getResources().getInteger(R.integer.module_landscape_grid_max_items);
            List<? extends ContentData> allData = model.items;
            List dataList = allData.subList(0, Math.min(max, allData.size()));
            // The presenter argument is null because presenter selection is installed on the next
            // line instead.
            adapter = new ModuleAdapter(dataList, activity, null);

            //a single presenter renders every grid element
            adapter.setPresenterSelector(new SinglePresenterSelector(itemRenderer));
        }

        //we set again a new event listener
        adapter.itemProvider = listener;
        // Passing false keeps the existing child views, so cells can be reused instead of being
        // discarded.
        customViewHolder.recyclerView.swapAdapter(adapter, false);

        if (savedLayoutState != null) {
            // State is restored after the adapter is in place, so the layout manager applies it to
            // the current data. Clearing it afterwards means it is restored only once.
            customViewHolder.recyclerView.getLayoutManager().onRestoreInstanceState(savedLayoutState);
            savedLayoutState = null;
        }
    }

    @Override
    public boolean shouldShow(Context context, ContentSection section) {
        // True only when the section exceeds module_landscape_grid_max_items, the same cap applied
        // to the adapter data.
        return section.items.size() > context.getResources().getInteger(R.integer.module_landscape_grid_max_items);
    }


}
