/*
 * Error callback of the subscription made in BrowseBaseFragment.loadData; observeOn makes it run
 * on the main thread. It logs the failure at error level and hides the spinner. It then logs a
 * debug line that includes whether the network is available, and hands the error to showLoadError,
 * which shows the retry dialog.
 */
package app.browse;

import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.util.NetworkUtil;

import app.core.logging.Logger2;
import rx.functions.Action1;

/**
 * Logs a failed browse content load and displays the error dialog
 */
public final class BrowseLoadErrorHandler implements Action1<Throwable> {
    public final BrowseBaseFragment browseFragment;

    public BrowseLoadErrorHandler(BrowseBaseFragment browseFragment) {
        this.browseFragment = browseFragment;
    }

    @Override
    public final void call(Throwable e) {
        BrowseBaseFragment fragment = this.browseFragment;
        Throwable e2 = e;
        Logger2.getInstance().log(BrowseBaseFragment.TAG2, EventConstants.LogLevel.ERROR, "Error occurs during loadData() : {}", e2);
        fragment.setOverlayActive(false);
        Logger2 logger2 = Logger2.getInstance();
        Object[] objArr = {e2, NetworkUtil.isNetworkAvailable(fragment.getContext())};
        logger2.log("NET003DEBUG", EventConstants.LogLevel.DEBUG, "error occurred during loadData (BrowseBaseFragment): {} - network available: {}", objArr);
        fragment.showLoadError(e2);
    }
}
