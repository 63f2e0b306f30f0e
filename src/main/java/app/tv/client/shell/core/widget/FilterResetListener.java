/*
 * Resets a filter dialog by clearing the shared FilterSelection for each category, then refreshing
 * every list that draws from it. The categories come from the expandable list's adapter when there
 * is one, otherwise from FilterManager's static list. Both the expandable list and any
 * RecyclerView adapters are notified afterwards so that their rows rebind their checks from the
 * now empty selection.
 */
package app.tv.client.shell.core.widget;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.symerex.client.connect.core.filters.FilterCategory;

import java.util.List;

import app.filters.FilterSelection;
import app.guide.ui.FilterManager;

/**
 * The filter dialog's reset button: every category goes back to showing everything, and the
 * dialog's lists show it.
 */
public final class FilterResetListener implements View.OnClickListener {
    public final FilterSelection selection;
    public final ExpandableListView listView;
    public final FilterListAdapter listAdapter;
    /**
     * A raw list whose elements are each cast to RecyclerView.Adapter on reset.
     */
    public final List categoryAdapters;
    public final Button applyButton;
    public final Activity activity;

    public FilterResetListener(FilterSelection selection, ExpandableListView listView, FilterListAdapter listAdapter,
                               List categoryAdapters, Button applyButton, Activity activity) {
        this.selection = selection;
        this.listView = listView;
        this.listAdapter = listAdapter;
        this.categoryAdapters = categoryAdapters;
        this.applyButton = applyButton;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Without a list adapter the categories fall back to FilterManager; if both are null,
        // nothing is cleared but the views are still refreshed.
        List<FilterCategory> categories = listAdapter != null ? listAdapter.categories : FilterManager.categories;
        if (categories != null) {
            for (FilterCategory category : categories) {
                selection.clearSelection(category);
            }
        }
        if (listAdapter != null) {
            // Refreshing after the clear makes each row re-read the selection, so check marks
            // disappear.
            listAdapter.notifyDataSetChanged();
        }
        if (categoryAdapters != null) {
            for (Object adapter : categoryAdapters) {
                ((RecyclerView.Adapter) adapter).notifyDataSetChanged();
            }
        }
        if (applyButton != null) {
            // Reset counts as a change to apply, like a tap on a row.
            applyButton.setEnabled(true);
        }
    }
}
