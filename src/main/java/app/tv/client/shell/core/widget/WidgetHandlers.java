package app.tv.client.shell.core.widget;

import android.os.Handler;
import android.os.Looper;

/** The main thread's handler that the widgets post their view work to. */
public final class WidgetHandlers {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private WidgetHandlers() {
    }
}
