package com.symerex.client.connect.core.trickery;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.debug.hotkeys.MemoryOverlayUpdater;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The debug overlay: free memory, thread count, a leak warning and a free text (e.g. the alert
 * shown). It starts disabled and hidden; the debug hotkeys show it, with the memory figures
 * updated each second, and hide it again.
 */
public class DebugOverlay extends LinearLayout {
    public final TextView freeMemText;
    public final TextView threadsText;
    public final TextView leakWarning;
    public final TextView overlayText;
    private Subscription memoryUpdates;

    public DebugOverlay(Context context) {
        super(context);
        setOrientation(VERTICAL);
        freeMemText = new TextView(context);
        threadsText = new TextView(context);
        leakWarning = new TextView(context);
        overlayText = new TextView(context);
        addView(freeMemText);
        addView(threadsText);
        addView(leakWarning);
        addView(overlayText);
        setEnabled(false);
        setVisibility(GONE);
    }

    /** Shows the overlay and starts its memory figures, or stops and hides it when shown. */
    public void toggle() {
        setEnabled(!isEnabled());
        setVisibility(isEnabled() ? VISIBLE : GONE);
        if (isEnabled()) {
            memoryUpdates = Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe(new MemoryOverlayUpdater<Long>(this));
        } else {
            memoryUpdates.unsubscribe();
        }
    }

    public void setOverlayText(String text) {
        overlayText.setText(text);
    }
}
