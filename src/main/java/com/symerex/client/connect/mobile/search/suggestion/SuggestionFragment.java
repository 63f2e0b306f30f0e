/*
 * Shows a list of search keywords: the stored recent searches when the keyword is empty, otherwise
 * suggestions from the search service. onActivityCreated reads the starting keyword and builds the
 * list adapter over the suggestions list. It then sets up a request for programs, series and VOD,
 * wraps it in a SuggestionProvider together with a RecentSearchStore, and loads. loadSuggestions
 * runs the query on the io scheduler and delivers the result on the main thread to a
 * SuggestionCallback built with this fragment and the result type. A tapped keyword goes to the
 * host activity, and the clear button empties the stored history and the shown list.
 */
package com.symerex.client.connect.mobile.search.suggestion;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import com.symerex.client.connect.core.search.suggestion.SuggestionProvider;
import com.symerex.client.connect.mobile.search.SearchActivity;

import app.tvcontroller.StringUtils;
import app.search.RecentSearchStore;
import app.guide.ui.PreferenceStore;
import app.guide.ui.FilterManager;
import app.di.AppComponent2;
import app.shell.screens.BaseShellActivity;
import app.shell.screens.BaseFragment;
import app.search.suggestion.SuggestionCallback;

import rx.Subscription;
import rx.Observable;
import rx.Single;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class SuggestionFragment extends BaseFragment
    implements AdapterView.OnItemClickListener, View.OnClickListener {

  public static final int INITIAL_POSITION = 0;
  /**
   * Set in onAttach from the host activity.
   */
  public OnKeywordSelectedListener listener;
  public ArrayAdapter<String> adapter = null;
  /**
   * updateSuggestions changes this list in place, because the ArrayAdapter wraps this same
   * instance.
   */
  public List<String> suggestions;
  public String keyword = "";
  /**
   * Holds the load in flight; each loadSuggestions call replaces it, and onDetach cancels it.
   */
  public Subscription subscription;

  public SuggestionProvider provider;
  public Button clearHistoryButton;

  @Override
  public String getScreenName() {
    return "Search/Keyword";
  }

  public void loadSuggestions(final String keyword) {
    // Cancelling the earlier load keeps a slower, older response from replacing the list for the
    // newer keyword.
    if (subscription != null) {
      subscription.unsubscribe();
    }
    Single observable;
    // Recent searches are read right here on the calling thread, since Single.just takes a value
    // already in hand; subscribeOn does not move this read.
    if (StringUtils.isEmpty(keyword)) {
      List recent = provider.listener.getRecentSearches();
      observable = Single.just(recent);
    } else {
      // The request object is shared, so each call overwrites the query set by the previous one.
      provider.request.setQuery(keyword);
      // Flattens each emitted collection and gathers every element into one list, emitted once.
      observable = provider.searchService.search(provider.request).flatMap(Observable::from).toList().toSingle();
    }
    this.subscription = observable
            .subscribeOn(Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new SuggestionCallback(this, StringUtils.isEmpty(keyword)
                    ? SuggestionProvider.Type.RECENT : SuggestionProvider.Type.SUGGESTION));
  }

  @Override
  public void onDmaUpdate(final String dma) {
    // Compares by content, so any equal string triggers a reload.
    if ("com.symerex.mobiconnect.DMA_UPDATE".equals(dma)) {
      // Reloads for the keyword currently held in the field.
      this.loadSuggestions(keyword);
    }
  }

  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    final BaseShellActivity parentActivity = (BaseShellActivity) getActivity();

    final View view = getView();
    // When the view or the activity is missing, no provider is built and nothing loads.
    if (view != null && parentActivity != null) {
      if (this.getArguments() != null) {
        // Defaults to an empty string, so an absent key means recent searches are shown.
        this.keyword = this.getArguments()
                .getString("com.symerex.client.connect.core.SELECTED_KEYWORD", "");
      }
      ListView suggestionList = (ListView) view.findViewById(R.id.suggestion_list);

      clearHistoryButton = (Button) view.findViewById(R.id.search_clear_history);
      clearHistoryButton.setText(
              ((AppComponent2.ApiComponent) AppManager.dependencies).getSharedStore().getText(R.string.search_clear_history));

      this.suggestions = new ArrayList<>();

      this.adapter = new ArrayAdapter<>(getActivity(),
              R.layout.search_suggestions_list, android.R.id.text1, suggestions);
      suggestionList.setAdapter(adapter);

      clearHistoryButton.setOnClickListener(this);
      suggestionList.setOnItemClickListener(this);

      SearchRequest searchRequest = new SearchRequest();
      searchRequest.addRefType(SearchRequest.RefType.PROGRAM);
      searchRequest.addRefType(SearchRequest.RefType.SERIES);
      searchRequest.addRefType(SearchRequest.RefType.VOD);
      // The range 0 to 10 is passed as is; it is not changed anywhere here.
      searchRequest.setRange(0, 10);
      FilterManager.addTimezoneFilter(searchRequest);

      RecentSearchStore recentSearchStore = new RecentSearchStore(
              ((AppComponent2.ApiComponent) AppManager.dependencies).getProfileManager(), PreferenceStore.getInstance(), null);
      this.provider = new SuggestionProvider(searchRequest, recentSearchStore);

      this.loadSuggestions(keyword);
    }
    ((SearchActivity) getActivity()).logScreenView();
  }

  @Override
  public void onAttach(final Context activity) {
    super.onAttach(activity);
    // The host must implement OnKeywordSelectedListener, or this cast throws ClassCastException.
    this.listener = (OnKeywordSelectedListener) activity;
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                           final Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_suggestion, container, false);
  }

  @Override
  public void onDetach() {
    // Stops a pending load from delivering to the fragment after it detaches.
    if (subscription != null) {
      subscription.unsubscribe();
    }
    super.onDetach();
  }

  @Override
  public void onItemClick(final AdapterView<?> adapterView, final View view, final int position,
                          final long id) {
    // This local keyword shadows the field, which stays unchanged.
    String keyword = this.suggestions.get(position);
    if (listener != null) {
      listener.onKeywordSelected(keyword);
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.search_clear_history) {
      if (provider != null) {
        // The store is cleared first, and then the null result empties the shown list and hides
        // the button.
        provider.listener.clearRecentSearches();
        this.updateSuggestions(null, SuggestionProvider.Type.RECENT);
      }
    }
  }

  public final void updateSuggestions(final List<String> result, SuggestionProvider.Type type) {
    // A null or empty result clears the list and hides the button, whatever the type.
    if (StringUtils.isEmpty(result)) {
      suggestions.clear();
      adapter.notifyDataSetChanged();
      clearHistoryButton.setVisibility(View.GONE);
    } else {
      suggestions.clear();
      suggestions.addAll(result);
      adapter.notifyDataSetChanged();
      // the clear button follows the type's position in its enum
      switch (type.ordinal()) {
        case 0:
          clearHistoryButton.setVisibility(View.VISIBLE);
          break;
        case 1:
          clearHistoryButton.setVisibility(View.GONE);
          break;
      }
    }
  }

  public interface OnKeywordSelectedListener {
    void onKeywordSelected(String keyword);
  }
}
