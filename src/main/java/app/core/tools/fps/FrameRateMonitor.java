/*
 * Counts Choreographer frame callbacks and, once at least a second of frame time has passed,
 * writes the count into a green label on translucent black, added to the shared container. start
 * builds the label and posts the first callback; each doFrame posts itself again, so counting runs
 * until stop removes the callback and the label. The container sits in a static config that every
 * instance shares; it must be set before start, or start does nothing.
 */
package app.core.tools.fps;

import android.content.Context;
import android.graphics.Color;
import android.view.Choreographer;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The on-screen frame rate meter of the TV debug options: it counts the frames drawn each second
 * and shows the count in a small label inside the configured container.
 */
public class FrameRateMonitor implements Choreographer.FrameCallback {

    /** Where the meter shows. */
    public static class Config {
        public ViewGroup viewContainer;
    }

    /**
     * Static, so every monitor shows in the same container; it is read at start and again at stop.
     */
    public static final Config config = new Config();

    public TextView label;
    /**
     * Frame time in nanoseconds at which the current one-second window began; 0 means no frame has
     * been seen yet.
     */
    public long secondStartNanos;
    public int frames;
    public boolean running;

    public void start(Context context) {
        // A second start on a running monitor would add a second label, so it is ignored.
        if (running || config.viewContainer == null) {
            return;
        }
        label = new TextView(context);
        label.setTextColor(Color.GREEN);
        label.setBackgroundColor(0x99000000);
        label.setPadding(8, 4, 8, 4);
        config.viewContainer.addView(label);
        running = true;
        // Set back to 0 so the first doFrame takes its own timestamp as the window start, not one
        // from an earlier run.
        secondStartNanos = 0L;
        frames = 0;
        Choreographer.getInstance().postFrameCallback(this);
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        // Removes the callback already posted, so no doFrame follows stop; the running check in
        // doFrame covers one already under way.
        Choreographer.getInstance().removeFrameCallback(this);
        // The container may have been cleared since start; then the label is only dropped.
        if (config.viewContainer != null && label != null) {
            config.viewContainer.removeView(label);
        }
        label = null;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!running) {
            return;
        }
        if (secondStartNanos == 0L) {
            secondStartNanos = frameTimeNanos;
        }
        frames++;
        // Example: the first frame at t starts the window and counts 1. Frames keep adding until
        // one arrives at t+1,000,000,000 ns or later. That frame's count, itself included, is
        // shown, say "60 fps", and it starts the next window with the count at 0.
        if (frameTimeNanos - secondStartNanos >= 1_000_000_000L) {
            label.setText(frames + " fps");
            frames = 0;
            secondStartNanos = frameTimeNanos;
        }
        // A posted frame callback runs only once, so it is posted again on every frame.
        Choreographer.getInstance().postFrameCallback(this);
    }
}
