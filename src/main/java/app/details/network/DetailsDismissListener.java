/*
 * Finishes the given movie details activity whenever the dialog it listens to is dismissed,
 * whatever the reason for the dismissal.
 */
package app.details.network;

import android.content.DialogInterface;

import com.symerex.client.connect.mobile.details.MovieDetailsActivity;

/**
 * Finishes the movie details screen when a dialog is dismissed.
 */
public final class DetailsDismissListener implements DialogInterface.OnDismissListener {
    public final MovieDetailsActivity activity;

    public DetailsDismissListener(final MovieDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        activity.finish();
    }
}
