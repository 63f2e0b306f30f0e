package app.browse;

import com.symerex.client.connect.core.datasources.ContentData;

import java.util.List;

import rx.functions.Action1;

/**
 * Shows a browse screen's first page: hides the loading overlay, adds the items and pages on from
 * there when the source has more.
 */
public class BrowseLoadResultHandler implements Action1<List<ContentData>> {
    public final BrowseBaseFragment fragment;

    public BrowseLoadResultHandler(BrowseBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(List<ContentData> items) {
        fragment.setOverlayActive(false);
        fragment.addItems(items);
        if (fragment.pager == null && fragment.dataSourceInfo != null && fragment.dataSourceInfo.dataSource.canLoadMore()) {
            fragment.pager = new BrowsePager(fragment, fragment.dataSourceInfo);
        }
    }
}
