/*
 * Click handler that clears every filter in a copy of the universal filter selection, saves that
 * empty selection under the fragment's filter key and reloads the fragment's data.
 */
package app.shell.screens;

import android.view.View;

import com.symerex.client.connect.mobile.BaseContentFragment;

import app.filters.FilterSelection;
import app.guide.ui.FilterManager;

import java.util.Objects;

public final class FilterResetClickListener implements View.OnClickListener {
  public final BaseContentFragment fragment;

  public FilterResetClickListener(BaseContentFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void onClick(View view) {
    BaseContentFragment fragment = this.fragment;
    FilterManager filterManager = fragment.sessionHolder;
    String configKey = fragment.getFilterKey();
    Objects.requireNonNull(filterManager);
    FilterSelection selection = FilterManager.getUniversalFilterSettingsCopy();
    // Clearing happens on the copy, and the result reaches the FilterManager only through
    // saveUniversalFilters.
    selection.filters.clear();
    filterManager.saveUniversalFilters(configKey, selection);
    fragment.refreshData();
  }
}
