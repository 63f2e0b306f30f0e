package app.tvcontroller;

import android.os.Handler;
import android.os.Looper;

/**
 * MainUiController's hide timer: once the UI has been left alone for the delay, the current
 * screen is hidden over playback. The timer fires off the main thread, so the hiding is posted
 * to it.
 */
public class DelayedUiAction implements Runnable {
    public final MainUiController controller;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public DelayedUiAction(MainUiController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (controller.uiEnabled && controller.resumed) {
                    controller.hideUi();
                }
            }
        });
    }
}
