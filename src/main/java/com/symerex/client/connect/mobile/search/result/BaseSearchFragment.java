/*
 * Shows the results of a keyword search as a vertical list with one row per result group that has
 * content. When the activity is created, it builds a SearchModel with this fragment as its
 * listener, attaches an adapter over the shared items list, reads the keyword from the arguments
 * and starts the search. The model then calls back into showLoading, showResults or onError.
 * showResults sorts the groups, appends one row per non-empty group, and either logs a search
 * event or shows the no-results message. createModule picks each row's layout from the group type
 * and caps every row at the configured max_search_items.
 */
package com.symerex.client.connect.mobile.search.result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.log.event.browse.SearchEvent;
import com.symerex.client.connect.core.search.SearchModel;

import app.tvcontroller.StringUtils;
import app.core.content.ContentSection;
import app.shared.client.lib.core.content.section.ContentListSection;
import app.di.AppComponent2;
import app.content.util.ServiceLocator;
import app.guide.ui.ContentErrorHelper;
import app.core.logging.Logger2;
import app.detail.child.PresenterBinding;
import app.detail.child.DefaultPresenterAdapter;
import app.ui.module.row.BaseModulePresenter;
import app.module.scroll.LandscapeFreeScrollModule;
import app.module.scroll.LogoScrollModule;
import app.module.scroll.PosterHorizontalScrollModule;
import app.dictionary.StringDictionary;
import app.shared.client.lib.ui.search.result.SearchResultSorting;
import app.shell.screens.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseSearchFragment extends BaseFragment implements SearchModel.Listener {
  public static final String TAG = BaseSearchFragment.class.getSimpleName();

  public TextView emptyText;
  /**
   * Made visible only by showResults, together with emptyText, when no group has any content.
   */
  public LinearLayout emptyView;
  public String keyword;
  public ProgressBar progressBar;
  public SearchModel searchModel;

  public DefaultPresenterAdapter adapter;
  public RecyclerView resultList;
  /**
   * The adapter reads this same list. This class only appends to it, so rows from earlier
   * showResults calls stay in place.
   */
  public final List<PresenterBinding> items = new ArrayList<>();

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_search_result, container, false);
  }

  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // AppManager.dependencies must be an ApiComponent, or this cast throws ClassCastException.
    AppComponent2.ApiComponent appComponent = (AppComponent2.ApiComponent) AppManager.dependencies;
    searchModel = new SearchModel(this, appComponent.getProfileManager());

    // The views are looked up only when getView() returns a view.
    View parentView = getView();
    if (parentView != null) {
      progressBar = (ProgressBar) parentView.findViewById(R.id.search_result_spinner);
      emptyText = parentView.findViewById(R.id.empty_text);
      emptyView = parentView.findViewById(R.id.empty);

      resultList = parentView.findViewById(R.id.search_result_list);
      LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
      layoutManager.setOrientation(RecyclerView.VERTICAL);
      resultList.setLayoutManager(layoutManager);
    }

    // The adapter gets the items list itself, so rows added later appear once the insert is
    // notified.
    adapter = new DefaultPresenterAdapter(items, getActivity());
    resultList.setAdapter(adapter);

    Bundle args = getArguments();
    if (args != null) {
      // keyword stays null when there are no arguments or the key is absent.
      keyword = args.getString("com.symerex.client.connect.core.SELECTED_KEYWORD");
    }

    // A null or empty keyword is only logged, and no search starts.
    if (StringUtils.isEmpty(keyword)) {
      Logger2.getInstance().log(TAG, EventConstants.LogLevel.ERROR, "Search keyword should not be empty");
    } else {
      // The spinner stays visible until showResults or onError hides it.
      progressBar.setVisibility(View.VISIBLE);
      searchModel.search(keyword);
    }
  }

  @Override
  public void showLoading() {
    progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public void onSuggestions(List<String> suggestions) {
  }

  @Override
  public void showResults(List<SearchModel.ResultGroup> models) {
    // Results can arrive after the fragment has left its activity, so the views are left untouched
    // in that case.
    if (isDetached() || isRemoving()) {
      return;
    }

    // The caller's list is sorted in place, so rows follow the comparator's order rather than the
    // order the model returned.
    Collections.sort(models, SearchResultSorting.COMPARATOR);

    int addedCount = 0;
    for (SearchModel.ResultGroup sm : models) {
      // Groups with empty contents get no row and add nothing to addedCount.
      if (StringUtils.isNotEmpty(sm.contents)) {

        // The section title is the dictionary text for the type's title key, in upper case.
        ContentSection section =
            new ContentListSection(StringDictionary.getInstance().getText(sm.type.getTitleKey()).toUpperCase(), sm.contents);
        section.fromSearch = true;

        items.add(
            new PresenterBinding<>(section, createModule(sm.type)));

        // Each row is announced as it is added; starting from an empty list, three non-empty
        // groups give inserts at positions 0, 1 and 2.
        int lastPosition = items.size() - 1;
        adapter.notifyItemInserted(lastPosition);

        // This counts content items, not rows; groups with 4 and 2 items give 6.
        addedCount += sm.contents.size();
      }
    }

    // The search event is sent only when at least one item was shown; otherwise the no-results
    // text is built from the keyword.
    if (addedCount > 0) {
      Logger2.getInstance().eventBus.events.onNext(new SearchEvent(keyword));
    } else {
      String error = ContentErrorHelper.buildNoResultsMessage(keyword);
      emptyText.setText(error);
      emptyView.setVisibility(View.VISIBLE);
    }
    // Runs in both branches, so the spinner always ends hidden after results arrive.
    progressBar.setVisibility(View.GONE);
  }

  @Override
  public void onError(Throwable error) {
    if (isDetached() || isRemoving()) {
      return;
    }

    // On an error only the spinner is hidden; no message is shown.
    progressBar.setVisibility(View.GONE);
  }

  // Picks the row module by the search type's position in its enum
  private BaseModulePresenter createModule(SearchModel.SearchType type) {

    // For any ordinal other than 0 to 4 the switch matches nothing, and null is returned.
    BaseModulePresenter module = null;
    // Read from the client config on every call, and the same cap is set on whichever module is
    // chosen.
    final int maxItems = ServiceLocator.getClientConfig().getInt("max_search_items");

    // Ordinal 0 gives a logo row, 1 and 2 give a poster row, and 3 and 4 give a landscape row.
    switch (type.ordinal()) {
      case 0:
        LogoScrollModule logoModule = new LogoScrollModule<>();
        logoModule.maxItems = maxItems;
        module = logoModule;
        break;
      case 1:
      case 2:
        PosterHorizontalScrollModule posterModule = new PosterHorizontalScrollModule<>(true);
        posterModule.maxItems = maxItems;
        module = posterModule;
        break;
      case 3:
      case 4:
        LandscapeFreeScrollModule landscapeModule = new LandscapeFreeScrollModule<>();
        landscapeModule.maxItems = maxItems;
        module = landscapeModule;
        break;
    }

    return module;
  }
}
