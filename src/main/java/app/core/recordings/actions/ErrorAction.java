package app.core.recordings.actions;

import android.content.Context;

/**
 * The recordings' error action, on the application context.
 */
public class ErrorAction {
    public final Context context;

    public ErrorAction(Context context) {
        this.context = context;
    }
}
