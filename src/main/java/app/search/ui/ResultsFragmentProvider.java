/*
 * Finds the rows fragment inside the child search fragment's results frame. It returns null while
 * the child is missing or not added, so callers must handle null.
 */
package app.search.ui;

import androidx.fragment.app.Fragment;

import com.itv.tv.platform.R;

import app.guide.ui.ResultsSupplier;

public final class ResultsFragmentProvider implements ResultsSupplier {
    public final SearchFragmentBase searchFragment;

    public ResultsFragmentProvider(SearchFragmentBase searchFragmentBase) {
        this.searchFragment = searchFragmentBase;
    }

    @Override
    public final Object get() {
        SearchFragmentBase searchFragmentBase = this.searchFragment;
        Fragment fragment = searchFragmentBase.resultsFragment;
        // The isAdded test comes first because a fragment that is not attached has no usable child
        // fragment manager.
        return (fragment == null || !fragment.isAdded() || searchFragmentBase.resultsFragment.getChildFragmentManager() == null) ? null : (androidx.leanback.app.RowsSupportFragment) searchFragmentBase.resultsFragment.getChildFragmentManager().findFragmentById(R.id.lb_results_frame);
    }
}
