/*
 * Ties inline-view and row events to a ModulesContainerFragment, reading and changing its fields
 * directly. Showing an inline view hides the title; hiding it shows the title again on the first
 * row, refreshes focus scrolling and re-reports the page's analytics. Choosing content pushes its
 * screen and, when a module is selected, fills the shared navigation, content and referrer
 * analytics records. The selected ListRow can be handed to the playback controller.
 */
package app.home.modules;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.payload.NavigationInfo;

import app.core.analytics.ScreenViewTracker;
import app.core.logging.Logger2;
import app.tv.fragments.TvBaseFragment;
import app.tvcontroller.MainUiController;
import app.ui.inline.InlineView;
import app.ui.widget.ImageLoaders;

import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ListRow;

/**
 * Callbacks from the inline view that drive the modules fragment.
 */
public class RowNavigationCallbacks extends FpIdLifecycle {

    /** The fragment to send UI signals to. */
    public final ModulesContainerFragment fragment;


    /** Constructor. */
    public RowNavigationCallbacks(final @NonNull ModulesContainerFragment pFrag) {
        super();
        fragment = pFrag;
    }

    public RowsSupportFragment getRowsFragment() {
        return fragment.modulesFragment.getRowsSupportFragment();
    }

    @Override
    public void onInlineShown(final InlineView current) {
        fragment.modulesFragment.getTitleView().setVisibility(View.INVISIBLE);
    }

    @Override
    public void onContentSelected(final ContentData item) {
        final Bundle b = new Bundle();
        // The network name is derived from the item and the fragment's network; the bundle is
        // passed even when empty, with the "network" key present only for a non-null name.
        final String tag = ImageLoaders.getNetworkName(item, fragment.network);
        if (tag != null) {
            b.putString("network", tag);
        }

        final MainUiController f = (MainUiController) fragment.uiFragmentInterface;
        final TvBaseFragment nextScreen = f.createUiFragment(item, b);
        // A null screen skips the push, but the analytics below still run.
        if (nextScreen != null) {
            f.pushFragment(nextScreen, true);
        }

        // Record the selected tile for analytics.
        if (fragment.selectedModule != null && item != null) {
            // The shared navigation record is reset first so that fields from an earlier selection
            // are not carried into this one.
            NavigationInfo ni = Logger2.getInstance().navigationInfo;
            ni.resetNavigationInfo();
            ni.TileType = NavigationInfo.getTileType(item);
            ni.TileName = item.title;
            ni.TemplateID = fragment.referrerInfo.ReferrerSourceTemplateId;
            ni.ItemPosition = fragment.referrerInfo.ReferrerSourceListItemPosition;

            Logger2.getInstance().contentInfo.fillTileSelectedContentInfo(item);

            Logger2.getInstance().referrerInfo.fillWith(fragment.referrerInfo);
        }
    }

    @Override
    public void playSelectedRow() {
        // Only a row of the ListRow type is handed to the playback controller; any other row leaves
        // it unchanged.
        if (fragment.rowAdapter.get(fragment.selectedRowIndex) instanceof ListRow) {
            final ListRow curRow = (ListRow) fragment.rowAdapter.get(fragment.selectedRowIndex);
            fragment.playbackController.setRow(curRow);
        }
    }

    @Override
    public void onInlineHidden(final InlineView current) {
        // The title is shown again only when the first row is selected.
        if (fragment.modulesFragment.getSelectedPosition() == 0) {
            fragment.modulesFragment.getTitleView().setVisibility(View.VISIBLE);
        }
        fragment.updateFocusScrollStrategy();
        // Content data and the screen view are reported again for the page itself once the inline
        // view is gone.
        Logger2.getInstance().contentInfo.updateContentData(fragment.content);
        ScreenViewTracker.trackScreenView(fragment.getPageName());
    }

    @Override
    public Object get() {
        return fragment.modulesFragment.getRowsSupportFragment();
    }
}
