/*
 * RecyclerView adapter that lists one filter category's subcategories and marks each row selected
 * from a shared FilterSelection. Click handling goes to SubcategoryClickListener, which reads this
 * adapter's manager, apply button, listener and allSelected flag. The "All" row is a special case:
 * it shows as selected when the category has no selection. Binding that row stores this state in
 * allSelected, which the click listener compares against.
 */
package filter.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.filters.FilterCategory;
import com.symerex.client.connect.core.filters.FilterSubcategory;
import com.symerex.client.connect.core.filters.FilterType;

import app.filters.FilterSelection;
import app.guide.ui.ContentUtils;

public class FilterCategoryAdapter extends RecyclerView.Adapter {
    public FilterCategory category;
    /**
     * Not set by the constructor; it has to be assigned before any row is clicked, because the
     * click listener calls it.
     */
    public ListenerHolder listener;
    public FilterSelection manager;
    public Button applyButton;
    /**
     * State of the "All" row as of its last bind; it stays false until that row has been bound.
     */
    public boolean allSelected;

    public class SubcategoryViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView subcategoryText;
        public ImageView imageView;

        public SubcategoryViewHolder(View v) {
            super(v);
            rootView = v;
            subcategoryText = (TextView) v.findViewById(R.id.filter_children);
            imageView = (ImageView) v.findViewById(R.id.filter_image);
        }
    }

    public FilterCategoryAdapter(FilterSelection filterSelectionManager, FilterCategory category, Button btn) {
        this.manager = filterSelectionManager;
        this.category = category;
        this.applyButton = btn;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubcategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SubcategoryViewHolder viewHolder = (SubcategoryViewHolder) holder;
        FilterSubcategory subcategory = (FilterSubcategory) this.category.getSubcategories().get(position);
        viewHolder.subcategoryText.setText(subcategory.getDisplayName());
        if (FilterType.ALL.getId().equals(subcategory.getId())) {
            this.allSelected = !this.manager.hasSelection(subcategory.getCategory());
            viewHolder.rootView.setSelected(this.allSelected);
        } else {
            viewHolder.rootView.setSelected(this.manager.isSelected(subcategory));
        }
        // A new listener is attached on every bind, so it holds the subcategory at the current
        // position even though holders are reused.
        viewHolder.rootView.setOnClickListener(new SubcategoryClickListener(this, viewHolder, subcategory));
        ContentUtils.setParentalRatingIcon(viewHolder.imageView, subcategory);
    }

    @Override
    public int getItemCount() {
        return this.category.getSubcategories().size();
    }
}
