package tv.app.client.shared.screens;

import android.app.Activity;
import android.view.View;

/** The upgrade screen's cancel button (an optional upgrade only): the app goes on as it is. */
public final class CancelUpgradeClickListener implements View.OnClickListener {
    public final Activity activity;

    public CancelUpgradeClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
