/*
 * Handles a button press on the permission overlay, acting on the manager's dialogMode rather than
 * on which button was pressed. In mode 1 it asks Android for the critical permissions, and the
 * answer comes back to PermissionManager.onRequestPermissionsResult under request code 1. In mode
 * 2 it ends the flow, opens the app's system settings and broadcasts an app close.
 */
package app.guide.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.alert2.BaseAlert;
import app.core.logging.Logger2;
import app.ui.widget.LocationPermissionDialog;

public final class PermissionDialogListener implements BaseAlert.ButtonClickListener {
    public final Activity activity;
    public final PermissionManager manager;

    public PermissionDialogListener(PermissionManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public final void onDialogButtonClicked(int button) {
        PermissionManager permissionManager = this.manager;
        Activity activity = this.activity;
        int mode = permissionManager.dialogMode;
        // Only modes 1 and 2 act; the button index is never read.
        if (1 == mode) {
            Logger2.getInstance().log(PermissionManager.TAG, EventConstants.LogLevel.DEBUG, "User pressed Give Permission button, requesting all critical permissions");
            // With nothing left to request, the flow finishes at once through launchApplication.
            if (!PermissionManager.criticalPermissions.isEmpty()) {
                androidx.core.app.ActivityCompat.requestPermissions(activity, PermissionManager.criticalPermissions.toArray(new String[0]), 1);
            } else {
                permissionManager.launchApplication();
            }
        } else if (2 == mode) {
            Logger2.getInstance().log(PermissionManager.TAG, EventConstants.LogLevel.DEBUG, "User Open System setting from permission overlay");
            Logger2.getInstance().log(PermissionManager.TAG, EventConstants.LogLevel.DEBUG, "Starting settings activity");
            LocationPermissionDialog dialog = permissionManager.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            // Clearing the flag and nulling the callback after onCancel lets a later
            // startPermissionFlow begin and keeps onCancel from firing twice.
            permissionManager.permissionFlowActive = false;
            PermissionManager.PermissionCallback permissionCallback = permissionManager.callback;
            if (permissionCallback != null) {
                permissionCallback.onCancel();
                permissionManager.callback = null;
            }
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", activity.getApplication().getApplicationInfo().packageName, null));
            // If no activity can show this app's details page, the general settings screen opens
            // instead.
            if (!activity.getPackageManager().queryIntentActivities(intent, 65536).isEmpty()) {
                activity.startActivity(intent);
            } else {
                activity.startActivity(new Intent("android.settings.SETTINGS"));
            }
            Logger2.getInstance().log(PermissionManager.TAG, EventConstants.LogLevel.DEBUG, "Closing application");
            ContentUtils.sendCloseAppBroadcast();
        }
    }
}
