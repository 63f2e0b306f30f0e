/*
 * Connects the inline info module to the search screen. Opening content builds a UI fragment
 * through the main UI controller and pushes it, then tracks the selection with the row and index
 * stored by the last click. Focusing a row rebinds the module to the row at selectedIndex. Binding
 * a row shows or hides the search bar by grid position and logs a screen view. The rows fragment
 * comes from the ResultsSupplier given at construction and may be null.
 */
package app.search.ui;

import android.view.View;
import com.symerex.client.connect.core.datasources.ContentData;

import app.core.analytics.ScreenViewTracker;
import app.core.logging.Logger2;
import app.home.modules.InlineModuleListener;
import app.tv.fragments.TvBaseFragment;
import app.tvcontroller.MainUiController;
import app.ui.inline.InlineView;

import app.guide.ui.ResultsSupplier;

import androidx.leanback.widget.ListRow;

public class SearchRowPresenter extends InlineModuleListener {
    public final ResultsSupplier contentSupplier;
    public final SearchFragmentBase fragment;

    @Override
    public androidx.leanback.app.RowsSupportFragment getFragment() {
        return (androidx.leanback.app.RowsSupportFragment) this.contentSupplier.get();
    }

    public SearchRowPresenter(SearchFragmentBase fragment, ResultsSupplier contentSupplier) {
        this.fragment = fragment;
        this.contentSupplier = contentSupplier;
    }

    @Override
    public void onItemClicked(ContentData content) {
        MainUiController mainUiController = (MainUiController) this.fragment.uiFragmentInterface;
        TvBaseFragment contentFragment = mainUiController.createUiFragment(content, null);
        // createUiFragment may return null; then nothing is pushed, but tracking below still runs.
        if (contentFragment != null) {
            mainUiController.pushFragment(contentFragment, true);
        }
        this.fragment.trackContentSelection(content, this.fragment.selectedResultRow, this.fragment.selectedIndex);
    }

    @Override
    public void onRowFocused() {
        SearchFragmentBase searchFragmentBase = this.fragment;
        // Rebinds only when that entry is a ListRow; a missing entry fails the instanceof test.
        if (searchFragmentBase.rowsAdapter.lookup(searchFragmentBase.selectedIndex) instanceof ListRow) {
            this.fragment.resultsController.bindPresenter((ListRow) this.fragment.rowsAdapter.lookup(this.fragment.selectedIndex));
        }
    }

    @Override
    public void onRowBound(InlineView controller) {
        // -1 when no rows fragment exists, so the bar is shown in that case too.
        int selectedPosition = this.contentSupplier.get() != null ? ((androidx.leanback.app.RowsSupportFragment) this.contentSupplier.get()).getSelectedPosition() : -1;
        SearchPanel searchPanel = this.fragment.searchViews;
        // only visible while the first row (or none) is selected
        searchPanel.searchBar.setVisibility(selectedPosition <= 0 ? View.VISIBLE : View.GONE);
        Logger2.getInstance().contentInfo.updateContentData(this.fragment.content);
        ScreenViewTracker.trackScreenView(this.fragment.getTitle());
    }

    @Override
    public void hideResults(InlineView controller) {
        this.fragment.searchViews.searchBar.setVisibility(View.GONE);
    }

    @Override
    public Object get() {
        return getFragment();
    }
}
