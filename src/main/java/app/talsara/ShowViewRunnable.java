package app.talsara;

import android.view.View;

/**
 * Shows a view (VISIBLE); posted to the main thread.
 */
public class ShowViewRunnable implements Runnable {
    public final View view;

    public ShowViewRunnable(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.VISIBLE);
    }
}
