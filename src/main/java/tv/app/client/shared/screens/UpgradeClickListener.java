package tv.app.client.shared.screens;

import android.app.Activity;
import android.view.View;

import app.guide.ui.UpgradeManager;

/** The upgrade screen's upgrade button: opens the app's store page and closes the app. */
public final class UpgradeClickListener implements View.OnClickListener {
    public final Activity activity;

    public UpgradeClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UpgradeManager.getInstance().openUpdateAndClose(activity);
    }
}
