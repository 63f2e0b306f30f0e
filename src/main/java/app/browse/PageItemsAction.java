package app.browse;

import com.symerex.client.connect.core.datasources.ContentData;

import java.util.List;

import rx.functions.Action1;

/**
 * Adds a loaded browse page's items to the grid and hides the loading overlay.
 */
public class PageItemsAction implements Action1<List<ContentData>> {
    public final BrowsePager pager;

    public PageItemsAction(BrowsePager pager) {
        this.pager = pager;
    }

    @Override
    public void call(List<ContentData> items) {
        pager.fragment.setOverlayActive(false);
        pager.fragment.addItems(items);
    }
}
