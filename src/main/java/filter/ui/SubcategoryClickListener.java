/*
 * Click handler for one subcategory row. It highlights the apply button, updates the shared
 * FilterSelection, and notifies the adapter's listener when the "All" row's visible state has to
 * change.
 */
package filter.ui;

import android.content.Context;
import android.view.View;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.filters.FilterSubcategory;
import com.symerex.client.connect.core.filters.FilterType;

public class SubcategoryClickListener implements View.OnClickListener {

    public final FilterCategoryAdapter adapter;
    public final FilterCategoryAdapter.SubcategoryViewHolder holder;
    public final FilterSubcategory subcategory;

    public SubcategoryClickListener(FilterCategoryAdapter adapter, FilterCategoryAdapter.SubcategoryViewHolder holder, FilterSubcategory subcategory) {
        this.adapter = adapter;
        this.holder = holder;
        this.subcategory = subcategory;
    }

    @Override
    public void onClick(View v) {
        Context context = holder.rootView.getContext();
        adapter.applyButton.setBackgroundColor(context.getResources().getColor(R.color.filter_btn_apply_selected));
        adapter.applyButton.setTextColor(context.getResources().getColor(R.color.filter_btn_apply_textColor_selected));
        // Choosing "All" clears the category's selection and notifies the listener on every click.
        if (FilterType.ALL.getId().equals(subcategory.getId())) {
            adapter.manager.clearSelection(subcategory.getCategory());
            adapter.listener.onFilterChanged();
        } else {
            boolean selected = adapter.manager.isSelected(subcategory);
            if (selected) {
                adapter.manager.deselect(subcategory);
            } else {
                adapter.manager.select(subcategory);
            }
            holder.rootView.setSelected(!selected);

            // the "All" entry changes state when the category's selection turns on or off
            if (adapter.manager.hasSelection(subcategory.getCategory()) == adapter.allSelected) {
                // Example: allSelected is true when nothing is selected, so selecting a first item
                // makes hasSelection true, equal to allSelected, and the listener runs. A further
                // selection while allSelected is false compares true with false and skips the
                // call.
                adapter.listener.onFilterChanged();
            }
        }
    }
}
