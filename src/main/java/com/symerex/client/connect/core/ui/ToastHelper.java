package com.symerex.client.connect.core.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows toasts and keeps the last one shown, so that callers can cancel it or see whether it is
 * still on screen.
 */
public final class ToastHelper {

    public static final String TAG = "ToastHelper";

    /**
     * How long a toast stays: Toast.LENGTH_SHORT (2 s) or Toast.LENGTH_LONG (3.5 s).
     */
    public enum Duration {
        SHORT(Toast.LENGTH_SHORT),
        LONG(Toast.LENGTH_LONG);

        public final int length;

        Duration(int length) {
            this.length = length;
        }
    }

    /**
     * The toast shown last.
     */
    public static Toast toast;

    private ToastHelper() {
    }

    public static Toast show(Context context, CharSequence text) {
        return show(context, text, Duration.SHORT, false);
    }

    public static Toast show(Context context, CharSequence text, Duration duration) {
        return show(context, text, duration, false);
    }

    /**
     * Shows the text for about the given number of seconds: the long toast from three seconds
     * on, else the short one.
     */
    public static Toast show(Context context, CharSequence text, long seconds) {
        return show(context, text, seconds >= 3 ? Duration.LONG : Duration.SHORT, false);
    }

    /**
     * Shows the text; with replaceCurrent the toast shown before is cancelled first.
     */
    public static Toast show(Context context, CharSequence text, Duration duration, boolean replaceCurrent) {
        if (replaceCurrent && toast != null) {
            toast.cancel();
        }
        Toast shown = Toast.makeText(context, text, duration == null ? Toast.LENGTH_SHORT : duration.length);
        shown.show();
        toast = shown;
        return shown;
    }
}
