/*
 * Handles a click on an alert button. The negative button opens the system airplane-mode settings,
 * and every button then sends the close-app broadcast.
 */
package app.guide.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.symerex.client.connect.core.util.NetworkManager;

import app.alert2.BaseAlert;

public final class AirplaneSettingsListener implements BaseAlert.ButtonClickListener {

    public final Context context;

    public AirplaneSettingsListener(Context context) {
        super();
        this.context = context;
    }

    @Override
    public final void onDialogButtonClicked(int button) {
        Context context = this.context;
        String tag = NetworkManager.TAG;

        if (button == AlertDialog.BUTTON_NEGATIVE) {
            Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            // The new-task flag lets startActivity work even when the held context is not an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        // Runs for every button, after the settings screen has been launched for the negative one.
        ContentUtils.sendCloseAppBroadcast();
    }
}
