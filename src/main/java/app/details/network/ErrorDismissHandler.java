/*
 * Handles the dismissal of an error alert on a details screen. If the screen came from a deep
 * link, it clears that flag and opens the home deep link in a new, cleared task with extras for
 * the featured view and app launch; in every case the activity then finishes.
 */
package app.details.network;

import android.content.Intent;

import com.symerex.client.connect.core.ui.alert.ErrorType;

import app.deeplink.DeepLinks;
import app.deeplink.Navigator2;
import app.alert2.ErrorAlert;

/**
 * This is a callback for when the user dismisses an error, used in
 * {@link DetailsBaseActivity#getOnErrorListener}.
 */
public final class ErrorDismissHandler implements ErrorAlert.DismissCallback {
    public final DetailsBaseActivity activity;

    public ErrorDismissHandler(final DetailsBaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onUserDismissedError(final ErrorType errorType) {
        if (activity.isDeepLink) {
            // Cleared first, so a second dismissal on the same screen does not open home again.
            activity.isDeepLink = false;
            Navigator2.openUrlWithIntent(activity, DeepLinks.getHomeUrl(),
                    new int[] {Intent.FLAG_ACTIVITY_CLEAR_TOP, Intent.FLAG_ACTIVITY_NEW_TASK},
                    -1, new Intent().putExtra("goto_featured", true)
                            .putExtra("allow_app_launch", true));
        }

        activity.finish();
    }
}
