/*
 * Starts the permission flow when run, on the main thread through startPermissionFlow's
 * Completable. It refuses to start a second flow while one is active, picks the overlay mode and
 * then shows the overlay.
 */
package app.guide.ui;

import android.app.Activity;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;

public final class PermissionFlowAction implements rx.functions.Action0 {
    public final Activity activity;
    public final PermissionManager manager;

    public PermissionFlowAction(PermissionManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public final void call() {
        PermissionManager permissionManager = this.manager;
        Activity activity = this.activity;
        if (permissionManager.permissionFlowActive) {
            Logger2.getInstance().log(PermissionManager.TAG, EventConstants.LogLevel.DEBUG, "Permission check flow is already in progress so preventing new flow");
            return;
        }
        permissionManager.permissionFlowActive = true;
        Logger2.getInstance().log(PermissionManager.TAG, EventConstants.LogLevel.DEBUG, "displaying permission info screen to user");
        permissionManager.dialogMode = 1;
        // The stored flag is set after a denial that has no rationale to show, and mode 2 then
        // sends the user to system settings instead of requesting again.
        if (PreferenceStore.getInstance().preferences.getBoolean("dont_ask_again_permission_mode", false)) {
            permissionManager.dialogMode = 2;
        }
        permissionManager.showPermissionOverlay(activity);
    }
}
