package tv.app.client.shared.screens;

import android.view.View;

import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.mobile.BaseContentFragment;

import app.alert2.ErrorAlert;
import app.core.logging.Logger2;
import rx.functions.Action1;

/**
 * A content grid's load failed: the spinners stop, the "no results" view shows while the grid is
 * empty, and the error is shown to the user while the tab is in front.
 */
public final class ContentErrorCallback implements Action1<Throwable> {
    public final BaseContentFragment fragment;

    public ContentErrorCallback(BaseContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable error) {
        Logger2.getInstance().log(fragment.getClass().getSimpleName(), EventConstants.LogLevel.ERROR,
                "Content load failed: {}", error.getMessage());
        if (fragment.loadingProgress != null) {
            fragment.loadingProgress.setVisibility(View.GONE);
        }
        if (fragment.refreshLayout != null) {
            fragment.refreshLayout.setRefreshing(false);
        }
        fragment.refreshing = false;
        if (fragment.noResultsView != null && fragment.items != null) {
            fragment.noResultsView.setVisibility(fragment.items.isEmpty() ? View.VISIBLE : View.GONE);
        }
        if (fragment.getUserVisibleHint() && fragment.getActivity() != null) {
            ((ErrorAlert) new ErrorAlert.Builder(error).build()).showError(fragment.getActivity(), null);
        }
    }
}
