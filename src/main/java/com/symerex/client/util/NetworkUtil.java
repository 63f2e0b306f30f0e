/*
 * Reports the device's network state. getNetworkInfo maps the ConnectivityManager's active network
 * to a NetworkType and a connected flag, and isNetworkAvailable returns only that flag. Airplane
 * mode is read on its own from the global settings, with no call on the ConnectivityManager.
 */
package com.symerex.client.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;

/**
 * The device's network state, read from the ConnectivityManager.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    /**
     * The kind of network the device is on.
     */
    public enum NetworkType {
        NONE("none"),
        WIFI("wifi"),
        MOBILE("mobile"),
        ETHERNET("ethernet"),
        OTHER("other");

        /**
         * This lower-case text is what both getName and toString return, for example "wifi" for
         * WIFI.
         */
        private final String name;

        NetworkType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * The active network: its type, and whether it is connected.
     */
    public static final class NetworkInfo {
        public final NetworkType type;
        public final boolean connected;

        public NetworkInfo(NetworkType type, boolean connected) {
            this.type = type;
            this.connected = connected;
        }
    }

    @SuppressWarnings("deprecation")
    public static NetworkInfo getNetworkInfo(Context context) {
        // A null context, a missing service or no active network each lead to NONE with connected
        // false, rather than an exception.
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo active = manager == null ? null : manager.getActiveNetworkInfo();
        if (active == null) {
            return new NetworkInfo(NetworkType.NONE, false);
        }
        NetworkType type;
        // Any network type other than Wi-Fi, mobile or Ethernet is reported as OTHER.
        switch (active.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                type = NetworkType.WIFI;
                break;
            case ConnectivityManager.TYPE_MOBILE:
                type = NetworkType.MOBILE;
                break;
            case ConnectivityManager.TYPE_ETHERNET:
                type = NetworkType.ETHERNET;
                break;
            default:
                type = NetworkType.OTHER;
                break;
        }
        // An active network may still be connecting, so connected comes from isConnected and not
        // from the network being present.
        return new NetworkInfo(type, active.isConnected());
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        return getNetworkInfo(context).connected;
    }

    /**
     * The setting is taken as 0 (off) when it is absent, and any nonzero value counts as on.
     * Unlike getNetworkInfo, this method needs a non-null context.
     */
    public static boolean isAirplaneModeOn(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }
}
