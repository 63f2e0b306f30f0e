/*
 * Presents a content section as a grid of poster cells. createViewHolder inflates the module
 * layout, and its holder attaches a grid layout manager. bind fills the header and hands the
 * section's items to a cached ModuleAdapter, which reaches gridCellFactory through a
 * single-presenter selector. The number of items shown is capped by a resource integer that
 * shouldShow also reads.
 */
package app.module.scroll;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.itv.tv.platform.R;

import app.detail.child.ModuleAdapter;
import app.detail.child.SinglePresenterSelector;
import app.core.content.ContentSection;
import app.ui.module.row.BaseModulePresenter;
import app.ui.module.row.ModuleViewHolder;

public class PosterGridModule<M extends ContentSection> extends BaseModulePresenter {

    /**
     * Built on the first bind and reused by every later bind of this presenter; only its item
     * listener is replaced each time.
     */
    public ModuleAdapter adapter;
    /**
     * Cell presenter for the inner grid; each view holder inflates one poster cell without
     * attaching it, since the RecyclerView adds the view itself.
     */
    public app.module.item.PosterGridModule gridCellFactory = new app.module.item.PosterGridModule() {
        @Override
        public app.module.item.PosterGridModule.PosterGridHolder createViewHolder(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View root = inflater.inflate(R.layout.module_poster_grid_item, parent, false);
            return new app.module.item.PosterGridModule.PosterGridHolder(root);
        }
    };

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View root = inflater.inflate(R.layout.module_poster_grid, parent, false);
        return new PosterGridHolder(root);
    }

    @Override
    public void bind(ContentSection module, ModuleViewHolder viewHolder, Activity context, ModuleItemEventListener itemListener) {
        PosterGridHolder holder = (PosterGridHolder) viewHolder;
        bindHeader((M) module, holder, context);
        if (adapter == null) {
            Resources res = context.getResources();
            int maxCount = res.getInteger(R.integer.module_poster_grid_max_data_shown);
            // Math.min keeps subList in range: with a maximum of 8 and 5 items the adapter gets
            // items 0 to 4, and with 12 items it gets items 0 to 7.
            int endIndex = Math.min(maxCount, module.items.size());
            adapter = new ModuleAdapter(module.items.subList(0, endIndex), context, null);
            SinglePresenterSelector presenterSelector = new SinglePresenterSelector(gridCellFactory);
            adapter.setPresenterSelector(presenterSelector);
        }
        // Set on every bind, even when the adapter is reused, so clicks reach the current
        // listener.
        adapter.itemProvider = itemListener;
        // swap rather than set, keeping the views already in the recycler
        holder.recyclerView.swapAdapter(adapter, false);
    }

    @Override
    public boolean shouldShow(Context context, ContentSection module) {
        // True only when the section holds more items than the same maximum used to cap the grid,
        // e.g. 9 items against a maximum of 8.
        int maxCount = context.getResources().getInteger(R.integer.module_poster_grid_max_data_shown);
        return module.items.size() > maxCount;
    }

    public static class PosterGridHolder extends ModuleViewHolder {
        public RecyclerView recyclerView;

        public PosterGridHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.module_recycler);
            Resources r = itemView.getResources();
            // The span count sets how many posters share a row.
            int spanCount = r.getInteger(R.integer.module_poster_grid_spancount);
            GridLayoutManager manager = new GridLayoutManager(itemView.getContext(), spanCount);
            recyclerView.setLayoutManager(manager);
        }
    }
}
