package app.talsara;

import android.view.View;

/**
 * Hides a view (GONE); posted to the main thread.
 */
public class HideViewRunnable implements Runnable {
    public final View view;

    public HideViewRunnable(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }
}
