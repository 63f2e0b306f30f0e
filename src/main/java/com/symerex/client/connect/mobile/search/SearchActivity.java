/*
 * Search screen. It shows either SuggestionFragment or SearchResultFragment in one container,
 * looked up by tag. QueryTextBinder turns the action-bar SearchView's text changes into an Rx
 * stream, debounced by 400 ms. Each settled query updates the suggestion fragment if it is
 * showing, or swaps a new one in. Picking a keyword cancels the stream, writes the keyword into
 * the box, shows results, then subscribes again, so further typing brings suggestions back.
 * searchSubscription holds the current stream and is released in onDestroy.
 */
package com.symerex.client.connect.mobile.search;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import app.deeplink.DeepLinks;
import app.deeplink.Navigator2;
import app.di.AppComponent2;
import app.alert2.ErrorAlert;
import app.guide.ui.ContentUtils;
import app.shell.screens.BaseShellActivity;
import app.client.shared.lib.mobile.search.QueryTextListener;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.mobile.search.result.SearchResultFragment;
import com.symerex.client.connect.mobile.search.suggestion.SuggestionFragment;

import rx.Subscriber;
import rx.Subscription;
import rx.Observable;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Search screen: keyword suggestions first, then search results, driven by the
 * SearchView in the action bar.
 */
public class SearchActivity extends BaseShellActivity implements
        SuggestionFragment.OnKeywordSelectedListener {
    /**
     * Compared with the back stack entry count, so it means "no entries".
     */
    public static final int DEFAULT_INDEX = 0;

    public SearchView searchView;
    public Subscription searchSubscription;

    @Override
    public String getScreenName() {
        // The suggestion fragment is checked first; the class name remains when neither fragment
        // is attached.
        String screenName = getClass().getSimpleName();
        SuggestionFragment suggestionFragment = (SuggestionFragment) getSupportFragmentManager()
                .findFragmentByTag("suggestion_fragment");
        SearchResultFragment searchResultFragment = (SearchResultFragment) getSupportFragmentManager()
                .findFragmentByTag("search_result_fragment");
        if (suggestionFragment != null && suggestionFragment.isAdded()) {
            screenName = "Search/Keyword";
        } else if (searchResultFragment != null && searchResultFragment.isAdded()) {
            screenName = "Search/Results";
        }
        return screenName;
    }

    @Override
    public ErrorAlert.DismissCallback getOnErrorListener() {
        return null;
    }

    @Override
    public void refreshUI(String contentId) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setupToolbar();
        // On recreation the fragment manager restores whichever fragment was showing, so
        // suggestions are only forced on a fresh start.
        if (savedInstanceState == null) {
            // first search in new activity is always shown from empty.
            showSuggestions("");
        }
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeActionContentDescription(((AppComponent2.ApiComponent) AppManager.dependencies).getSharedStore()
                    .getString(R.string.accessibility_back_button));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps items from being duplicated when the menu is rebuilt.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        // searchView is first set here. onKeywordSelected, findViewByName and subscribeToQueries
        // all dereference it, so they depend on the options menu having been created.
        searchView = (SearchView) searchItem.getActionView();
        // With iconified-by-default off, the field stays expanded instead of collapsing to a
        // search icon.
        searchView.setIconifiedByDefault(false);
        String hint = ((AppComponent2.ApiComponent) AppManager.dependencies).getSharedStore()
                .getString(R.string.searchbar_default_copy);
        searchView.setQueryHint(hint);

        Display display = ((WindowManager) AppManager.getAppContext().getSystemService("window"))
                .getDefaultDisplay();
        Point displaySize = new Point();
        display.getSize(displaySize);
        // The maximum width is the full display width in pixels, so the field can stretch across
        // the bar.
        searchView.setMaxWidth(displaySize.x);

        // restyle the platform SearchView's inner views, found by their framework ids
        SparseArray<View> viewCache = new SparseArray<>();
        Resources resources = searchView.getContext().getResources();
        View searchText = null;
        int plateId = resources.getIdentifier("android:id/search_plate", null, null);
        View searchPlate;
        // getIdentifier returns 0 for an unknown name, in which case the plate is left unstyled.
        if (plateId == 0) {
            searchPlate = null;
        } else {
            searchPlate = viewCache.get(plateId);
            if (searchPlate == null) {
                searchPlate = searchView.findViewById(plateId);
            }
        }
        if (searchPlate != null) {
            searchPlate.setBackgroundResource(R.drawable.searchview_light_grey);
        }
        int textId = searchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        if (textId != 0) {
            searchText = viewCache.get(textId);
            if (searchText == null) {
                searchText = searchView.findViewById(textId);
            }
        }
        AutoCompleteTextView autoCompleteText = (AutoCompleteTextView) searchText;
        if (autoCompleteText != null) {
            try {
                // Setting TextView's private cursor drawable resource to 0 through reflection
                // makes the platform draw its default cursor instead of a styled drawable. Any
                // Throwable from the lookup or the write is swallowed below.
                Field cursorField = TextView.class.getDeclaredField("mCursorDrawableRes");
                cursorField.setAccessible(true);
                cursorField.set(autoCompleteText, 0);
            } catch (Throwable ignored) {
                // keep the default cursor if the field can't be set
            }
        }
        // The generic return type lets the found view be assigned as an ImageView without a cast;
        // a view of another type would fail with a ClassCastException here.
        ImageView magIcon = findViewByName("android:id/search_mag_icon");
        if (magIcon != null) {
            magIcon.setVisibility(View.GONE);
            ViewGroup.LayoutParams iconParams = magIcon.getLayoutParams();
            // A zero width as well as GONE keeps the hidden icon from taking any space.
            iconParams.width = 0;
            magIcon.setLayoutParams(iconParams);
        }
        View editFrame = findViewByName("android:id/search_edit_frame");
        if (editFrame != null) {
            LinearLayout.LayoutParams frameParams = (LinearLayout.LayoutParams) editFrame.getLayoutParams();
            // Removing the left margin and the left padding below lines the typed text up with the
            // start of the field.
            frameParams.leftMargin = 0;
            editFrame.setLayoutParams(frameParams);
        }
        View queryText = findViewByName("android:id/search_src_text");
        if (queryText != null) {
            queryText.setPadding(0, 0, queryText.getPaddingRight(), 0);
        }
        View closeButton = findViewByName("android:id/search_close_btn");
        if (closeButton != null) {
            closeButton.setContentDescription(((AppComponent2.ApiComponent) AppManager.dependencies).getSharedStore()
                    .getString(R.string.accessibility_clear_text));
        }
        // Each menu creation assigns a new stream to searchSubscription.
        searchView.requestFocus();
        subscribeToQueries();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves exactly like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // With entries on the framework fragment back stack, one is popped and the activity stays
        // open.
        if (getFragmentManager().getBackStackEntryCount() != DEFAULT_INDEX) {
            getFragmentManager().popBackStack();
        } else {
            // opened through a deep link: go on to the Featured page
            if (isDeepLink) {
                // The URL is the deep-link base, the featured path and "?isDeepLink=false". It is
                // opened before super.onBackPressed finishes this screen.
                String deeplink = DeepLinks.getBaseUrl()
                        + DeepLinks.context.getString(R.string.path_featured)
                        + "?" + "isDeepLink=false";

                Navigator2.openUrlWithFlags(this, deeplink);
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Every new intent resets the screen to empty-keyword suggestions, discarding any results
        // being shown.
        showSuggestions("");
    }

    @Override
    public void onKeywordSelected(String keyword) {
        // setQuery also fires the text-change callback. Cancelling first keeps that keyword from
        // coming back 400 ms later and replacing the results with suggestions.
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        searchView.setQuery(keyword, false);
        ContentUtils.hideKeyboard(getCurrentFocus());
        Bundle bundle = new Bundle();
        bundle.putString("com.symerex.client.connect.core.SELECTED_KEYWORD", keyword);

        String resultTag = "search_result_fragment";
        Fragment fragment = new SearchResultFragment();
        fragment.setArguments(bundle);
        FragmentManager manager2 = this.getSupportFragmentManager();
        FragmentTransaction transaction = manager2.beginTransaction();
        // The replace removes the suggestion fragment. getScreenName then reports results, and the
        // next typed query goes through showSuggestions. The transaction is not added to the back
        // stack.
        transaction.replace(R.id.suggestion_container, fragment, resultTag);
        transaction.commit();
        subscribeToQueries();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewByName(String name) {
        // The id is resolved by resource name and searched only inside searchView. An unknown name
        // gives 0 and a null result.
        int id = getResources().getIdentifier(name, null, null);
        if (id == 0) {
            return null;
        } else {
            return (T) searchView.findViewById(id);
        }
    }

    /**
     * A new SuggestionFragment always replaces whatever the container holds; the keyword reaches
     * it through the arguments bundle.
     */
    public final void showSuggestions(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("com.symerex.client.connect.core.SELECTED_KEYWORD", keyword);

        String suggestionTag = "suggestion_fragment";
        Fragment fragment = new SuggestionFragment();
        fragment.setArguments(bundle);
        FragmentManager manager2 = this.getSupportFragmentManager();
        FragmentTransaction transaction = manager2.beginTransaction();
        transaction.replace(R.id.suggestion_container, fragment, suggestionTag);
        transaction.commit();
    }

    // keyword subscription
    public final void subscribeToQueries() {
        // Subscribing runs QueryTextBinder, which installs a new listener on the SearchView.
        // debounce passes on only text that stays unchanged for 400 ms, so typing "a", "ab", "abc"
        // quickly and then pausing emits just "abc".
        searchSubscription = Observable.create(new QueryTextBinder(searchView))
                .debounce(400, TimeUnit.MILLISECONDS)
                .subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        // Each emitted item is cast to CharSequence, so the listener must emit
                        // text values.
                        CharSequence key = (CharSequence) o;
                        Fragment fragment = getSupportFragmentManager()
                                .findFragmentByTag("suggestion_fragment");
                        // An attached suggestion fragment is reused and told to reload; when
                        // results are showing instead, a fresh suggestion fragment is created with
                        // the query.
                        if (fragment != null) {
                            ((SuggestionFragment) fragment).loadSuggestions(key.toString());
                        } else {
                            showSuggestions(key.toString());
                        }
                    }
                });
    }

    /**
     * An OnSubscribe that connects each subscriber to the SearchView through a QueryTextListener.
     * A SearchView holds one query listener, so only the latest subscription receives text.
     */
    public class QueryTextBinder implements Observable.OnSubscribe {
        public final SearchView searchView;

        public QueryTextBinder(SearchView searchView) {
            this.searchView = searchView;
        }

        @Override
        public void call(Object o) {
            // The raw OnSubscribe type passes the subscriber as Object, so it is cast back before
            // building the listener.
            Subscriber subscriber = (Subscriber) o;
            QueryTextListener listener = new QueryTextListener(this, subscriber);
            searchView.setOnQueryTextListener(listener);
        }
    }
}
