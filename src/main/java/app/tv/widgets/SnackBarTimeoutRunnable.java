package app.tv.widgets;

import android.view.View;

/** Hides a snack bar when its time is up, unless it was already closed. */
public final class SnackBarTimeoutRunnable implements Runnable {
    public final View snackBar;

    public SnackBarTimeoutRunnable(View snackBar) {
        this.snackBar = snackBar;
    }

    @Override
    public void run() {
        if (snackBar.getVisibility() == View.VISIBLE) {
            snackBar.setVisibility(View.GONE);
        }
    }
}
