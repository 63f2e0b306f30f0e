/*
 * Shows a content section in a fixed set of small landscape cells from the module's layout, with
 * no adapter. The holder collects the cell views once when it is created: on tablets it flattens a
 * table of rows, otherwise it reads a single container. bind maps the section's items onto those
 * cells in order and hides any cell that has no item. Each cell is bound by cellBinder's renderer.
 */
package app.module.scroll;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;

import app.core.content.ContentSection;
import app.ui.module.row.BaseModulePresenter;
import app.ui.module.row.ModuleViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SmallLandscapeListModule<M extends ContentSection> extends BaseModulePresenter {

    public app.module.item.SmallLandscapeListModule cellBinder = new app.module.item.SmallLandscapeListModule();

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View root = inflater.inflate(R.layout.module_small_landscape_list, parent, false);
        return new SmallLandscapeHolder(root);
    }

    @Override
    public void bind(ContentSection module, ModuleViewHolder viewHolder, Activity context, ModuleItemEventListener itemListener) {
        SmallLandscapeHolder holder = (SmallLandscapeHolder) viewHolder;
        bindHeader((M) module, holder, context);

        List<? extends ContentData> items = module.items;
        // i and j advance together, so item j lands in cell j. With 5 cells and 3 items, cells 3
        // and 4 are hidden, and items past the cell count are never shown.
        for (int i = 0, j = 0; i < holder.cells.size(); i++, j++) {
            ModuleViewHolder cell = holder.cells.get(i);
            if (j >= items.size()) {
                cell.rootView.setVisibility(View.GONE);
            } else {
                cell.rootView.setVisibility(View.VISIBLE);
                // The cell carries its item's index in the section before it is bound.
                cell.position = j;
                cellBinder.renderer.bindViewHolder(items.get(j), cell, context, itemListener);
            }
        }
    }

    @Override
    public boolean shouldShow(Context context, ContentSection module) {
        // True only when the section has more items than this list's configured maximum.
        int maxCount = context.getResources().getInteger(R.integer.module_small_landscape_list_max_data_shown);
        return module.items.size() > maxCount;
    }

    public static class SmallLandscapeHolder extends ModuleViewHolder {

        /**
         * Filled once in the constructor in layout order, and that order decides which item each
         * cell shows.
         */
        public List<app.module.item.SmallLandscapeListModule.SmallLandscapeHolder> cells = new ArrayList<>();
        public TextView title;

        public SmallLandscapeHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.module_title);
            seeAllView = itemView.findViewById(R.id.module_see_all);
            if (AppManager.isTablet()) { // large devices
                // On tablets the cells sit inside row groups of children_table and are appended
                // row by row. A table of two rows of three yields cells 0 to 2 from the first row
                // and cells 3 to 5 from the second.
                ViewGroup parent = (ViewGroup) itemView.findViewById(R.id.children_table);
                int innerCount = parent.getChildCount();
                for (int i = 0; i < innerCount; i++) {
                    ViewGroup inner = (ViewGroup) parent.getChildAt(i);
                    for (int j = 0, innerCells = inner.getChildCount(); j < innerCells; j++) {
                        cells.add(new app.module.item.SmallLandscapeListModule.SmallLandscapeHolder(inner.getChildAt(j)));
                    }
                }
            } else { //small devices
                // Otherwise each direct child of children_container is one cell.
                ViewGroup parent = (ViewGroup) itemView.findViewById(R.id.children_container);
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    cells.add(new app.module.item.SmallLandscapeListModule.SmallLandscapeHolder(parent.getChildAt(i)));
                }
            }
        }

        /**
         * These overrides return the views looked up in the constructor.
         */
        @Override
        public View getSeeAllView() {
            return seeAllView;
        }

        @Override
        public TextView getTitleView() {
            return title;
        }
    }
}
