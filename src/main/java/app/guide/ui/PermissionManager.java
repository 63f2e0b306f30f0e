/*
 * Drives the runtime-permission flow for a list of critical permissions. startPermissionFlow
 * stores a callback and returns a Completable whose action shows an overlay; the overlay's
 * listener then either requests the permissions or opens settings, and onRequestPermissionsResult
 * either finishes through launchApplication or shows the overlay again. dialogMode (1 to request,
 * 2 for settings), permissionFlowActive, dialog and callback are shared with PermissionFlowAction
 * and PermissionDialogListener, which read and change them directly.
 */
package app.guide.ui;

import android.app.Activity;
import android.os.Build;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;
import app.di.AppComponent2;
import app.flags.overrides.PrefOverrides;
import app.tvcontroller.StringUtils;
import app.ui.widget.LocationPermissionDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PermissionManager {
    public static final String TAG = "y0";
    public static PermissionManager instance = null;

    /**
     * Static, so the list outlives instances; the constructor appends to it, and
     * checkCriticalPermissions may replace it with only the missing entries.
     */
    public static List<String> criticalPermissions = new ArrayList();
    public PermissionCallback callback;
    public LocationPermissionDialog dialog;
    public boolean fineLocationRetried = false;
    public int dialogMode;
    public boolean permissionFlowActive;

    public PermissionManager() {
        if (Build.VERSION.SDK_INT < 23) {
            criticalPermissions.add("android.permission.GET_ACCOUNTS");
        }
        // With the config flag set, no location permission is added, so the list holds at most
        // GET_ACCOUNTS.
        if (AppManager.isConfigFlagSet()) {
            return;
        }
        Objects.requireNonNull(((AppComponent2.ApiComponent) AppManager.dependencies).getIpLocationManager());
        PrefOverrides.LocationOverrides.applyDynamicLocationCheck();
        if (FeatureFlags.isLocationEnabled()) {
            // On API 31 and later both coarse and fine location are listed, while earlier versions
            // list only fine location.
            if (Build.VERSION.SDK_INT > 30) {
                criticalPermissions.add("android.permission.ACCESS_COARSE_LOCATION");
            }
            criticalPermissions.add("android.permission.ACCESS_FINE_LOCATION");
        }
    }

    /**
     * Lazily creates the single instance under the class lock, so concurrent first calls construct
     * it only once.
     */
    public static synchronized PermissionManager getInstance() {
        PermissionManager permissionManager;
        synchronized (PermissionManager.class) {
            if (instance == null) {
                instance = new PermissionManager();
            }
            permissionManager = instance;
        }
        return permissionManager;
    }

    public boolean checkCriticalPermissions() {
        ArrayList arrayList = new ArrayList();
        for (String permission : criticalPermissions) {
            // An entry reported as denied (-1) is collected as missing.
            if (androidx.core.content.ContextCompat.checkSelfPermission(AppManager.getContext(), permission) == -1) {
                arrayList.add(permission);
                Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Critical permission {} is not granted", permission);
            }
        }
        // If any permissions are missing, the static list is narrowed to them, so the next request
        // asks only for those; for example, [GET_ACCOUNTS, ACCESS_FINE_LOCATION] with fine
        // location missing becomes [ACCESS_FINE_LOCATION]. When all are granted, the list is left
        // as it is.
        if (StringUtils.isNotEmpty(arrayList)) {
            criticalPermissions = arrayList;
            return false;
        }
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "All critical permissions are already granted by user");
        // Granting everything clears the dont-ask-again preference, so the next flow starts in
        // mode 1 again.
        PreferenceStore.getInstance().setDontAskAgainPermissionMode(false);
        return true;
    }

    public final void launchApplication() {
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Launching application", new Object[0]);
        // Ends the flow and reports success once, because the callback is nulled after onSuccess
        // and repeated calls do not fire it again.
        this.permissionFlowActive = false;
        PermissionCallback permissionCallback = this.callback;
        if (permissionCallback != null) {
            permissionCallback.onSuccess();
            this.callback = null;
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
        // Only request code 1, which both requests in this flow use, is handled; any other code is
        // ignored.
        if (requestCode == 1) {
            boolean allGranted = true;
            for (int index = 0; index < grantResults.length; index++) {
                if (grantResults[index] == -1) {
                    Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "{} permission is DENIED by user", permissions[index]);
                    String permission = permissions[index];
                    boolean showRationale = false;
                    // Below API 23 showRationale stays false, so any denial there switches to mode
                    // 2.
                    if (Build.VERSION.SDK_INT >= 23) {
                        showRationale = activity.shouldShowRequestPermissionRationale(permission);
                    }
                    // A denial with no rationale to show switches the overlay to settings mode and
                    // saves that choice for future flows.
                    if (!showRationale) {
                        this.dialogMode = 2;
                        PreferenceStore.getInstance().setDontAskAgainPermissionMode(true);
                    }
                    // Once per manager, on API 31 and later, a denied fine location is asked again
                    // together with coarse location; returning here skips the remaining results
                    // and the overlay until that second answer arrives.
                    if (!this.fineLocationRetried && permissions[index].equalsIgnoreCase("android.permission.ACCESS_FINE_LOCATION") && Build.VERSION.SDK_INT > 30) {
                        this.fineLocationRetried = true;
                        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Re-attempt Fine Location Permission");
                        androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 1);
                        return;
                    }
                    allGranted = false;
                }
            }
            // An empty result array leaves allGranted true and launches.
            if (allGranted) {
                launchApplication();
            } else {
                Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Critical permissions are denied, hence showing permission overlay again.");
                // The overlay reopens in whatever mode the loop left, which is mode 2 if any
                // denial had no rationale.
                showPermissionOverlay(activity);
            }
        }
    }

    public rx.Completable startPermissionFlow(Activity activity, PermissionCallback permissionCallback) {
        // The callback is stored at once, but nothing else happens until the returned Completable
        // is subscribed; PermissionFlowAction then runs on the main thread.
        this.callback = permissionCallback;
        return rx.Completable.fromAction(new PermissionFlowAction(this, activity)).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public final void showPermissionOverlay(Activity activity) {
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Showing permission overlay. Dialog Mode - " + this.dialogMode, new Object[0]);
        PermissionDialogListener permissionDialogListener = new PermissionDialogListener(this, activity);
        // The mode is passed when the dialog is built, so later changes to dialogMode do not alter
        // a dialog already shown; the field keeps only the newest dialog, which the settings path
        // dismisses.
        LocationPermissionDialog locationPermissionDialog = new LocationPermissionDialog(activity, this.dialogMode, permissionDialogListener);
        this.dialog = locationPermissionDialog;
        locationPermissionDialog.show(activity);
    }

    /**
     * onSuccess comes from launchApplication and onCancel from the settings path, and each is
     * delivered at most once per stored callback.
     */
    public interface PermissionCallback {
        void onCancel();

        void onSuccess();
    }
}
