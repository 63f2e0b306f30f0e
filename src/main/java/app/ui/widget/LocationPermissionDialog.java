package app.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;

import com.itv.tv.platform.R;

import app.alert2.AlertState;
import app.alert2.BaseAlert;
import app.alert2.InfoAlert;

/**
 * Asks the user to turn location on (mode 1: the location services are off; other modes: the
 * location permission is missing). Its button hands on to the given listener, which checks again.
 */
public class LocationPermissionDialog {
    public final int mode;
    public final BaseAlert alert;
    private AlertDialog shown;

    public LocationPermissionDialog(Activity activity, int mode, BaseAlert.ButtonClickListener listener) {
        this.mode = mode;
        InfoAlert.Builder builder = new InfoAlert.Builder();
        builder.titleId = R.string.no_location_generic_title;
        builder.messageId = R.string.no_location_generic_message;
        builder.setButtonTexts(R.string.no_location_retry, -1, -1);
        builder.setCancelable(false);
        builder.keepOpenOnRotation = true;
        builder.buttonListener = listener;
        this.alert = builder.build();
    }

    public void show(Activity activity) {
        alert.show(activity);
        shown = AlertState.INSTANCE.getDialog();
    }

    /** Closes the dialog when it is still showing. */
    public void dismiss() {
        AlertDialog dialog = shown;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        shown = null;
    }
}
