package com.symerex.client.connect.core.trickery;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The debug overlay: free memory, thread count, a leak warning and a free text (e.g. the alert
 * shown). It starts disabled; the debug hotkeys enable it.
 */
public class DebugOverlay extends LinearLayout {
    public final TextView freeMemText;
    public final TextView threadsText;
    public final TextView leakWarning;
    public final TextView overlayText;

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
    }

    public void setOverlayText(String text) {
        overlayText.setText(text);
    }
}
