package app.client.connect.android.tv.inline;

import androidx.leanback.app.RowsSupportFragment;

import com.symerex.client.connect.core.datasources.ContentData;

/**
 * What a TV details page gives its inline actions: the rows fragment they work on, what happens
 * when an item of the rows is chosen, and a row taking focus. Pages name the fragment and the
 * choice in two ways; each pair below is one member, given under either name.
 */
public interface InlineRowPresenterSelector {

    /** The page's rows fragment. */
    Object get();

    default RowsSupportFragment getRowsFragment() {
        return getFragment();
    }

    default RowsSupportFragment getFragment() {
        return getRowsFragment();
    }

    /** An item of the rows was chosen (opened). */
    default void onContentSelected(ContentData item) {
        onItemClicked(item);
    }

    default void onItemClicked(ContentData item) {
        onContentSelected(item);
    }

    /** A row took the focus; nothing changes unless the page says so. */
    default void onRowFocused() {
    }
}
