package com.symerex.client.connect.core.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.crashlytics.Crashlytics;
import com.symerex.client.util.NetworkUtil;

import app.di.AppComponent2;
import app.alert2.InfoAlert;
import app.alert2.ErrorAlert;
import app.guide.ui.ErrorDismissListener;
import app.guide.ui.AirplaneSettingsListener;
import app.core.logging.Logger2;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Monitor the connectivity changes and provide the application's latest network state.
 */
public class NetworkManager extends BroadcastReceiver {
    public static final String TAG = NetworkManager.class.getSimpleName();

    /**
     * The context is taken from AppManager when the instance is built, so isNetworkAvailable()
     * answers for that context, not for the one passed to onReceive.
     */
    public Context context = AppManager.getContext();
    /**
     * A set, so adding the same listener twice still gives one callback per broadcast.
     */
    public Set<NetworkListener> listeners = new CopyOnWriteArraySet<>();

    @Deprecated
    public static NetworkManager getInstance() {
        return ((AppComponent2.ApiComponent) AppManager.dependencies).getNetworkManager();
    }

    public static void showNoNetworkDialog(Runnable onCloseCallback) {
        ErrorAlert.Builder builder = new ErrorAlert.Builder(ErrorType.NETWORK_ERROR);
        builder.titleId = R.string.no_network_error_title;
        builder.messageId = R.string.network_connection_error;
        builder.analyticsType = "No connection";
        builder.dismissListener2 = new ErrorDismissListener(onCloseCallback);
        // The dialog is shown with showProgress set; onCloseCallback runs through
        // ErrorDismissListener when it is dismissed.
        builder.showProgress = true;
        builder.positiveButtonTextId = R.string.close;
        builder.showDialog();
    }

    /**
     * @return Boolean The network available state.
     */
    public boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable(this.context);
    }

    /**
     * Display the notice informing device network state if the airplane mode is on.
     *
     * @param context The Context object.
     */
    public void showAirplaneModeDialog(Context context) {
        InfoAlert.Builder builder = new InfoAlert.Builder();
        builder.titleId = R.string.airplane_mode_error_title;
        builder.messageId = R.string.airplane_mode_error_message;
        // Not cancelable, so the dialog can only be left through its exit or settings button, both
        // handled by AirplaneSettingsListener.
        builder.setCancelable(false);
        builder.positiveButtonTextId = R.string.airplane_mode_error_exit_button;
        builder.negativeButtonTextId = R.string.airplane_mode_settings_button;
        builder.buttonListener = new AirplaneSettingsListener(context);

        builder.showDialog();
    }

    /**
     * Notify the listeners when the network connection changes, and display the airplane mode
     * error Dialog when airplane mode has been turned on.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        EventConstants.LogLevel level;

        // Called when the device changes its network connection.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && !isInitialStickyBroadcast()) {
            boolean connected = NetworkUtil.isNetworkAvailable(context);
            if (connected) {
                // The network type in the log header is only updated while connected, so after a
                // disconnect it still names the last connected network.
                Logger2.getInstance().logContext.deviceInfo.DeviceNetworkType =
                        NetworkUtil.getNetworkInfo(context).type.getName();
            }

            // Network info is read a second time here, so the Crashlytics attribute and the
            // listeners' argument come from this read and can differ from the type logged just
            // above.
            NetworkUtil.NetworkInfo networkInfo = NetworkUtil.getNetworkInfo(context);
            Crashlytics.setCustomAttribute("network_type", networkInfo.type.getName());

            if (connected) {
                level = EventConstants.LogLevel.INFO;
                Logger2.getInstance().log(TAG, level, "Network Connected.");
                // listeners is a CopyOnWriteArraySet, so a listener may add or remove listeners
                // during this loop without a ConcurrentModificationException; the loop sees the
                // set as it was when iteration began.
                for (NetworkListener listener : listeners) {
                    listener.onNetworkConnected(networkInfo);
                }
            } else {
                level = EventConstants.LogLevel.INFO;
                Logger2.getInstance().log(TAG, level, "Network Disconnected.");
                for (NetworkListener listener : listeners) {
                    listener.onNetworkDisconnected();
                }
            }
        } else if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(intent.getAction())) {
            // Only the switch into airplane mode shows the dialog; turning it off does nothing
            // here, and connectivity listeners learn of the change only through a separate
            // CONNECTIVITY_ACTION broadcast.
            if (NetworkUtil.isAirplaneModeOn(context)) {
                showAirplaneModeDialog(context);
            }
        }
    }

    /**
     * Common network listener interface for internal application. This callback will be invoked
     * every time when Android system reports network state has been changed. See broadcast
     * ConnectivityManager#CONNECTIVITY_ACTION for more detail.
     */
    public interface NetworkListener {
        void onNetworkConnected(NetworkUtil.NetworkInfo connectedNetwork);
        void onNetworkDisconnected();
    }
}
