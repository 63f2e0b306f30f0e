/*
 * A phone filter dialog's category list, backed by a shared FilterSelection that row taps change
 * in place. Group rows show each category's display name, and child rows show its subcategories as
 * check rows whose marks are read from the selection each time a row is bound. Every tap on a
 * child row flips that subcategory in the selection, redraws its check mark and enables the apply
 * button.
 */
package app.tv.client.shell.core.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.symerex.client.connect.core.filters.FilterCategory;
import com.symerex.client.connect.core.filters.FilterSubcategory;

import java.util.List;

import app.filters.FilterSelection;

/**
 * The phone filter dialog's list: one group per filter category, its subcategories beneath as
 * check rows; a tap chooses or drops a subcategory in the dialog's selection.
 */
public class FilterListAdapter extends BaseExpandableListAdapter {
    public final Context context;
    /**
     * The adapter keeps no copy of the choices: it reads and writes this selection directly, so
     * whoever holds the same instance sees each tap at once.
     */
    public final FilterSelection selection;
    public final List<FilterCategory> categories;
    /**
     * May be null; when present it is enabled after any tap.
     */
    public final Button applyButton;

    public FilterListAdapter(Context context, FilterSelection selection, List<FilterCategory> categories,
                             Button applyButton) {
        this.context = context;
        this.selection = selection;
        this.categories = categories;
        this.applyButton = applyButton;
    }

    @Override
    public int getGroupCount() {
        // A null list gives zero groups; the other lookups index the list directly and so rely on
        // the list view asking only for positions below this count.
        return categories != null ? categories.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getGroup(groupPosition).getSubcategories().size();
    }

    @Override
    public FilterCategory getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public FilterSubcategory getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getSubcategories().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups (child 0 of group 2 and of group 5 are both 0), which is
        // why hasStableIds reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view is reused as is and only its text is replaced.
        View view = convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getGroup(groupPosition).getDisplayName());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        final FilterSubcategory subcategory = getChild(groupPosition, childPosition);
        final CheckedTextView checkView = view.findViewById(android.R.id.text1);
        checkView.setText(subcategory.getDisplayName());
        // Set on every bind because a recycled row may still show the check state of the
        // subcategory it showed before.
        checkView.setChecked(selection.isSelected(subcategory));
        // A new listener is attached on each bind so that a recycled row toggles the subcategory
        // it now shows, not the old one.
        view.setOnClickListener(v -> {
            if (selection.isSelected(subcategory)) {
                selection.deselect(subcategory);
            } else {
                selection.select(subcategory);
            }
            // The mark is read back from the selection rather than flipped, so the row shows
            // whatever state the selection actually holds after the call.
            checkView.setChecked(selection.isSelected(subcategory));
            // Enabled even if the tap undid an earlier one, so two taps on the same row still
            // leave apply enabled.
            if (applyButton != null) {
                applyButton.setEnabled(true);
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
