package app.browse;

import rx.functions.Action0;

/**
 * Shows the loading overlay when a browse page starts loading.
 */
public class PageStartAction implements Action0 {
    public final BrowsePager pager;

    public PageStartAction(BrowsePager pager) {
        this.pager = pager;
    }

    @Override
    public void call() {
        pager.fragment.setOverlayActive(true);
    }
}
