package app.browse;

import androidx.leanback.app.RowsSupportFragment;

import app.guide.ui.FragmentProvider;

/**
 * Hands the browse screen's grid (the rows fragment of its child BrowseAllFragment) to the inline
 * info panel; null until the child exists.
 */
public final class InlineInfoListener implements FragmentProvider<RowsSupportFragment> {
    public final BrowseBaseFragment fragment;

    public InlineInfoListener(BrowseBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public RowsSupportFragment get() {
        BrowseAllFragment child = fragment.browseAllFragment;
        return child == null ? null : child.getRowsSupportFragment();
    }
}
