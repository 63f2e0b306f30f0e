package app.home.modules;

import androidx.leanback.app.RowsSupportFragment;

import com.symerex.client.connect.core.datasources.ContentData;

import app.guide.ui.FragmentProvider;
import app.ui.inline.InlineView;
import app.ui.inline.InlineViewModelFactory;

/**
 * What a screen with an inline info panel gives the panel's module: its rows fragment, an item
 * chosen, a row focused, and the panel bound (shown) or hidden.
 */
public abstract class InlineModuleListener implements InlineViewModelFactory, FragmentProvider {

    public abstract RowsSupportFragment getFragment();

    public abstract void onItemClicked(ContentData content);

    public abstract void onRowFocused();

    public abstract void onRowBound(InlineView view);

    public abstract void hideResults(InlineView view);

    @Override
    public void onInlineShown(InlineView item) {
        onRowBound(item);
    }

    @Override
    public void onInlineHidden(InlineView item) {
        hideResults(item);
    }
}
