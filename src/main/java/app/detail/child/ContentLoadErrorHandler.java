package app.detail.child;

import android.view.View;
import app.content.util.AppConstants;
import app.core.logging.Logger2;
import app.alert2.ErrorAlert;

import com.symerex.client.connect.core.log.event.EventConstants;

import rx.functions.Action1;

import app.text.CollectionUtils;

/**
 * Handles a failed page load: logs the error, shows an ErrorAlert only when the list is still
 * empty, and always hides the spinner.
 */
public final class ContentLoadErrorHandler implements Action1 {

    public final ChildModuleActivity activity;

    public ContentLoadErrorHandler(ChildModuleActivity childModuleActivity) {
        this.activity = childModuleActivity;
    }

    @Override
    public final void call(Object obj) {
        ChildModuleActivity childModuleActivity = this.activity;
        Throwable th = (Throwable) obj;
        Logger2.getInstance().log(AppConstants.TAG, EventConstants.LogLevel.ERROR, CollectionUtils.stringPlusObject("Failed to load more data with error: ", th), new Object[0]);
        // With items already shown, a failed later page is only logged, so the user keeps the
        // loaded content.
        if (childModuleActivity.adapter.getItemCount() == 0) {
            new ErrorAlert(th).show();
        }
        childModuleActivity.spinner.setVisibility(View.GONE);
    }
}
