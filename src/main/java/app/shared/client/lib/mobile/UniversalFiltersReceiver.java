package app.shared.client.lib.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.symerex.client.connect.mobile.MainActivity;

/**
 * Hears that the universal filters arrived (UNIVERSAL_FILTERS_RECEIVED, sent in-process) and has
 * the main screen's tabs redraw with them.
 */
public final class UniversalFiltersReceiver extends BroadcastReceiver {
    public final MainActivity activity;

    public UniversalFiltersReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshUI(intent != null ? intent.getAction() : null);
    }
}
