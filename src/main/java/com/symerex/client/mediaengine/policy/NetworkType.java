package com.symerex.client.mediaengine.policy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The network kinds an adaptation policy can name a constraint for (matched by name, ignoring
 * case); DEFAULT is the constraint used for any other network.
 */
public enum NetworkType {
    CDMA,
    WIFI,
    WIMAX,
    LTE,
    GSM,
    ETH,
    DEFAULT;

    /** The kind of the device's active network; DEFAULT when none or unknown. */
    public static NetworkType current(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return DEFAULT;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return WIFI;
            case ConnectivityManager.TYPE_WIMAX:
                return WIMAX;
            case ConnectivityManager.TYPE_ETHERNET:
                return ETH;
            case ConnectivityManager.TYPE_MOBILE:
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return LTE;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return CDMA;
                    default:
                        return GSM;
                }
            default:
                return DEFAULT;
        }
    }
}
