package app.browse;

import android.os.Bundle;

import androidx.leanback.app.RowsSupportFragment;

import com.symerex.client.connect.core.datasources.ContentData;

import app.home.modules.FpIdLifecycle;
import app.tv.fragments.TvBaseFragment;
import app.tvcontroller.MainUiController;
import app.ui.inline.InlineView;

/**
 * The browse screen's side of its inline info panel: the grid the panel scrolls (the rows of the
 * child BrowseAllFragment, null until it exists), the title hidden while the panel is open, and
 * the item chosen in the panel opened on its own screen.
 */
public final class InlineInfoListener extends FpIdLifecycle {
    public final BrowseBaseFragment fragment;

    public InlineInfoListener(BrowseBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public RowsSupportFragment get() {
        BrowseAllFragment child = fragment.browseAllFragment;
        return child == null ? null : child.getRowsSupportFragment();
    }

    @Override
    public void onInlineShown(InlineView item) {
        if (fragment.browseAllFragment != null) {
            fragment.browseAllFragment.setTitleVisible(false);
        }
    }

    @Override
    public void onInlineHidden(InlineView item) {
        if (fragment.browseAllFragment != null) {
            fragment.browseAllFragment.setTitleVisible(true);
        }
    }

    @Override
    public void onContentSelected(ContentData item) {
        fragment.recordContentSelection(item);
        MainUiController controller = (MainUiController) fragment.uiFragmentInterface;
        TvBaseFragment next = controller.createUiFragment(item, new Bundle());
        if (next != null) {
            controller.pushFragment(next, true);
        }
    }

    /** A browse grid has no row to play. */
    @Override
    public void playSelectedRow() {
    }
}
