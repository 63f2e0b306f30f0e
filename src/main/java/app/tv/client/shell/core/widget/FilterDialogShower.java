package app.tv.client.shell.core.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/** Shows the filter dialog with its view, unless its screen is going away meanwhile. */
public final class FilterDialogShower implements Runnable {
    public final Dialog dialog;
    public final View view;
    public final Activity activity;

    public FilterDialogShower(Dialog dialog, View view, Activity activity) {
        this.dialog = dialog;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        dialog.setContentView(view);
        dialog.show();
    }
}
