package com.symerex.client.connect.core.postroll;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text that counts down whole seconds from a start value, once a second, and tells its
 * {@link Listener} when it starts, ticks, finishes or is stopped. The text of each second comes
 * from the {@link TextProvider}; without one the bare number is shown.
 */
public class CountdownView extends AppCompatTextView {

    public interface Listener {
        void onStart(int secondsRemaining);

        void onTick(int secondsRemaining);

        void onFinish();

        void onStop();
    }

    public interface TextProvider {
        Spannable getText(int remaining);
    }

    public int countdownStart;
    public int secondsRemaining;
    public boolean running;
    public Listener listener;
    public TextProvider textProvider;

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            secondsRemaining--;
            if (secondsRemaining <= 0) {
                secondsRemaining = 0;
                running = false;
                showRemaining();
                if (listener != null) {
                    listener.onFinish();
                }
            } else {
                showRemaining();
                if (listener != null) {
                    listener.onTick(secondsRemaining);
                }
                postDelayed(this, 1000L);
            }
        }
    };

    public CountdownView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
    }

    /**
     * True when the view is not shown (gone or invisible), so nobody can see the countdown.
     */
    public static boolean isHidden(CountdownView view) {
        return view.getVisibility() != View.VISIBLE;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setTextProvider(TextProvider textProvider) {
        this.textProvider = textProvider;
    }

    /**
     * Seconds the next {@link #start()} counts down from.
     */
    public void setCountdownStart(int seconds) {
        this.countdownStart = seconds;
    }

    /**
     * Starts (or restarts) counting down from the start value; a start of zero or less finishes
     * at the first tick.
     */
    public void start() {
        removeCallbacks(tick);
        secondsRemaining = countdownStart;
        running = true;
        showRemaining();
        if (listener != null) {
            listener.onStart(secondsRemaining);
        }
        postDelayed(tick, 1000L);
    }

    /**
     * Stops a running countdown before it finishes; a countdown that is not running is left as it
     * is.
     */
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        removeCallbacks(tick);
        if (listener != null) {
            listener.onStop();
        }
    }

    public final void showRemaining() {
        if (textProvider != null) {
            setText(textProvider.getText(secondsRemaining));
        } else {
            setText(String.valueOf(secondsRemaining));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A screen that goes away takes its timer with it, without reporting a stop.
        running = false;
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
