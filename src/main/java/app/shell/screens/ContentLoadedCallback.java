/*
 * Rx callback that merges a loaded page of content into a BaseContentFragment, triggers further
 * page loads, toggles the empty-results view and ends the fragment's refresh.
 */
package app.shell.screens;

import android.view.View;

import com.symerex.client.connect.mobile.BaseContentFragment;

import app.guide.ui.FilterManager;
import app.ui.widget.ListAdapterBase;
import rx.functions.Action1;

import java.util.List;
import java.util.Objects;

public final class ContentLoadedCallback implements Action1 {
  public final BaseContentFragment fragment;
  public final boolean clearExisting;

  public ContentLoadedCallback(BaseContentFragment fragment, boolean clearExisting) {
    this.fragment = fragment;
    this.clearExisting = clearExisting;
  }

  @Override public final void call(Object obj) {
    BaseContentFragment fragment = this.fragment;
    boolean clearExisting = this.clearExisting;
    List content = (List)obj;
    // Existing items are cleared only when both this callback was built to clear and the fragment
    // is refreshing.
    if (clearExisting && fragment.refreshing) {
      fragment.items.clear();
      fragment.adapter.clearItems();
      fragment.adapter.notifyDataSetChanged();
    }
    fragment.items.addAll(content);
    if (!clearExisting) {
      ListAdapterBase adapter = fragment.adapter;
      // Without clearing, another page is requested only when the adapter holds exactly pageSize
      // items; for example, a pageSize of 20 with 20 items loads the next page, while 15 does not.
      if (adapter.items.size() == adapter.pageSize) {
        fragment.adapter.loadNextPage();
      }
    } else {
      // Loads from a cleared list always request the next page.
      fragment.adapter.loadNextPage();
    }
    if (fragment.filterEnabled) {
      FilterManager filterManager = fragment.sessionHolder;
      fragment.getFilterKey();
      Objects.requireNonNull(filterManager);
    }
    if (fragment.noResultsView != null) {
      int i = 0;
      View view = fragment.noResultsView;
      if (fragment.items.isEmpty()) {
        i = 0;
      } else {
        i = 8;
      }
      // 0 is View.VISIBLE and 8 is View.GONE, so the no-results view appears only when the
      // fragment has no items.
      view.setVisibility(i);
    }
    fragment.adapter.notifyDataSetChanged();
    // The adapter is refreshed before the fragment's refresh state is finished.
    fragment.finishRefresh();
  }
}
