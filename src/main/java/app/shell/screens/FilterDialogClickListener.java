/*
 * Opens the content filter dialog for a BaseContentFragment. On click it builds the dialog from
 * the filter categories for the fragment's filter key, using two optional layouts: an expandable
 * list and a table with one column per category. Every view edits one shared copy of the universal
 * filter selection. Apply, cancel and reset each get their own listener, and applying runs a
 * callback that refreshes the fragment's data. The open dialog is stored on the FilterManager so
 * later clicks do nothing while it is set.
 */
package app.shell.screens;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.filters.FilterCategory;
import com.symerex.client.connect.mobile.BaseContentFragment;

import filter.ui.FilterCategoryAdapter;
import app.filters.FilterSelection;
import app.guide.ui.FilterDismissListener;
import app.guide.ui.FilterManager;
import app.guide.ui.RunnableDialogListener;
import app.tv.client.shell.core.widget.FilterApplyListener;
import app.tv.client.shell.core.widget.FilterCancelListener;
import app.tv.client.shell.core.widget.FilterDialogShower;
import app.tv.client.shell.core.widget.FilterListAdapter;
import app.tv.client.shell.core.widget.FilterResetListener;
import app.tv.client.shell.core.widget.WidgetHandlers;
import app.tvcontroller.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class FilterDialogClickListener implements View.OnClickListener {
  public final BaseContentFragment fragment;

  public FilterDialogClickListener(BaseContentFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void onClick(View view) {
    BaseContentFragment f = this.fragment;
    FilterManager filterManager = f.sessionHolder;
    String uniqueKey = f.getFilterKey();
    final Activity activity = f.getActivity();
    // Refresh action passed through RunnableDialogListener to the apply button, so the fragment
    // reloads after filters are applied.
    Runnable filterRunnable = () -> f.refreshData();
    // Only one filter dialog is shown at a time
    if (filterManager.progressDialog == null) {
      final RunnableDialogListener callbackListener = new RunnableDialogListener(filterRunnable);
      FilterDismissListener dismissListener = new FilterDismissListener(filterManager);
      // The dialog edits a copy of the universal settings, and the apply listener receives the
      // key, the copy and the callback to act on.
      final FilterSelection filterSelections = FilterManager.getUniversalFilterSettingsCopy();
      List<FilterCategory> categories = FilterManager.getFilterCategories(uniqueKey);
      Handler handler = WidgetHandlers.mainHandler;
      ArrayList<FilterCategoryAdapter> filterCategoryAdapters = new ArrayList<FilterCategoryAdapter>();
      final Dialog dialog = new Dialog(activity, R.style.FilterDialog);
      final LayoutInflater inflater = LayoutInflater.from(activity);
      View dialogView = inflater.inflate(R.layout.dialog_filter, null);
      Button applyFiltersButton = (Button)dialogView.findViewById(R.id.dialog_filters_apply_btn);
      // Each dialog view is optional in dialog_filter, so missing views are skipped.
      if (applyFiltersButton != null) {
        applyFiltersButton.setOnClickListener(new FilterApplyListener(uniqueKey, filterSelections, callbackListener, dialog));
      }
      ExpandableListView listview = (ExpandableListView)dialogView.findViewById(R.id.dialog_filters_container);
      FilterListAdapter filterInfoAdapter = null;
      if (listview != null) {
        // The apply button is handed to the adapter along with the shared selection.
        filterInfoAdapter = new FilterListAdapter(activity, filterSelections, categories, applyFiltersButton);
        listview.setAdapter(filterInfoAdapter);
      }
      TableLayout tableLayout = (TableLayout)dialogView.findViewById(R.id.table_layout);
      // The table holds a single row; it is built only when the layout has a table and the
      // category list is not empty.
      if (tableLayout != null && StringUtils.isNotEmpty(categories)) {
          TableRow row = new TableRow(activity.getApplicationContext());
          TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
          row.setLayoutParams(params);
          int i = 0;
          int n = categories.size();
          while (i < n) {
            FilterCategory category = categories.get(i);
            // Each column is inflated against the row without attaching it, and is added to the
            // row explicitly below.
            View column = inflater.inflate(R.layout.filter_overlay_column, row, false);
            TextView filterCategory = column.findViewById(R.id.filter_category);
            filterCategory.setText(category.getDisplayName());
            // The last column hides its divider so none trails after it.
            if (i == n - 1) {
              View divider = column.findViewById(R.id.divider);
              divider.setVisibility(View.GONE);
            }
            RecyclerView recyclerView = (RecyclerView)column.findViewById(R.id.filter_list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity.getApplicationContext());
            // Orientation 1 is LinearLayoutManager.VERTICAL, so each category's options scroll
            // vertically.
            layoutManager.setOrientation(1);
            recyclerView.setLayoutManager(layoutManager);
            FilterCategoryAdapter categoryListAdapter = new FilterCategoryAdapter(filterSelections, category, applyFiltersButton);
            recyclerView.setAdapter(categoryListAdapter);
            // Per-category adapters are collected so the reset listener can reach every column.
            filterCategoryAdapters.add(categoryListAdapter);
            row.addView(column);
            ++i;
          }
        tableLayout.addView(row);
      }
      Button cancelFiltersButton = (Button)dialogView.findViewById(R.id.dialog_filters_cancel_btn);
      if (cancelFiltersButton != null) {
        // Cancel receives only the dialog, not the selection.
        cancelFiltersButton.setOnClickListener(new FilterCancelListener(dialog));
      }
      final ExpandableListView expListView = listview;
      final FilterListAdapter finalFilterInfoAdapter = filterInfoAdapter;
      // The reset listener gets the expandable list and its adapter, both possibly null, plus
      // every category adapter; unlike the other buttons, dialog_filters_reset must exist in the
      // layout because it is not null-checked.
      final List categoryListAdapters = filterCategoryAdapters;
      ((Button)dialogView.findViewById(R.id.dialog_filters_reset)).setOnClickListener(new FilterResetListener(filterSelections, expListView, finalFilterInfoAdapter, categoryListAdapters, applyFiltersButton, activity));
      // The dismiss listener is given the FilterManager that holds the stored dialog.
      dialog.setOnDismissListener(dismissListener);
      // Showing is posted to the main handler rather than done inline in this click.
      WidgetHandlers.mainHandler.post(new FilterDialogShower(dialog, dialogView, activity));
      // Stored after the show is posted, which blocks further dialogs from this handler while the
      // field is non-null.
      filterManager.progressDialog = dialog;
    }
  }
}
