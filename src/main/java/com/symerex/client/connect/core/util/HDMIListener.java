/*
 * Tracks whether output is going to an external screen by combining three sources. hdmiConnected
 * and wirelessDisplayConnected are set by onReceive from many vendor-specific and platform
 * broadcasts, and a SecondaryDisplayListener follows the selected live-video MediaRouter route.
 * Each state change calls notifyCallback, which forwards to the static callback, and isConnected
 * ORs the three sources after re-reading the route's presentation display. reset clears the flags
 * and the callback and unregisters the route callback.
 */
package com.symerex.client.connect.core.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaRouter;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.client.core.common.lib.ui.UiUtils;
import app.core.logging.Logger2;

/**
 * Utility class used to check the different ways an HDMI signal can be connected.
 */
public class HDMIListener extends BroadcastReceiver {
    /**
     * Used to notify an HDMI change.
     */
    public interface Listener2 {
        /**
         * Called when HDMI connection status changes.
         */
        void onChanged();
    }

    /**
     * Static, so every instance notifies the same listener, and reset on any instance clears it
     * for all of them.
     */
    public static Listener2 callback;
    public static final String TAG = HDMIListener.class.getSimpleName();

    public Context context;
    public boolean hdmiConnected = false;
    public boolean wirelessDisplayConnected = false;
    /**
     * Null unless assigned from outside; while it is null, isConnected relies on the two flags
     * alone.
     */
    public SecondaryDisplayListener secondaryDisplay;

    /**
     * Resets data associated with the class.
     */
    public void reset() {
        hdmiConnected = false;
        wirelessDisplayConnected = false;
        callback = null;
        context = null;
        if (secondaryDisplay != null) {
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "disposing SecondaryDisplayListener, removing callback {}",
                    new Object[]{secondaryDisplay.routeCallback});
            // The route callback is removed from the media router before the references are
            // dropped, so the router stops calling into this listener.
            secondaryDisplay.mediaRouter.removeCallback(secondaryDisplay.routeCallback);
            secondaryDisplay.routeCallback = null;
            secondaryDisplay = null;
        }
    }

    public void notifyCallback() {
        if (callback != null) {
            callback.onChanged();
        }
    }

    /**
     * Returns the current connection status.
     *
     * @return true if currently connected.
     */
    public boolean isConnected() {
        boolean displayActive = false;
        if (secondaryDisplay != null) {
            // refresh the presentation display state from the current route
            if (secondaryDisplay.route != null) {
                Display display = secondaryDisplay.route.getPresentationDisplay();
                secondaryDisplay.presentationActive = (display != null && display.isValid());
            }
            // With no route, the last stored presentationActive is used unchanged.
            displayActive = secondaryDisplay.presentationActive;
        }
        return hdmiConnected || wirelessDisplayConnected || displayActive;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each action check below runs on every broadcast, but since the action strings all
        // differ, at most one block acts; blocks that need extras ignore a broadcast without them
        // and do not notify.
        String action = intent.getAction();
        Bundle extras = intent.getExtras();

        // Wireless display broadcasts: Samsung, LG, Motorola.
        if ("com.samsung.wfd.STATE_CHANGED".equals(action)) {
            if (extras != null) {
                int wfdState = extras.getInt("wfd_state");
                // States 3 and 5 set the wireless flag and 1 clears it; any other value leaves it
                // unchanged but still notifies.
                if (wfdState == 3 || wfdState == 5) {
                    wirelessDisplayConnected = true;
                } else if (wfdState == 1) {
                    wirelessDisplayConnected = false;
                }
                notifyCallback();
            }
        }
        if ("com.lge.systemservice.core.wfdmanager.WFD_STATE_CHANGED".equals(action)) {
            if (extras != null) {
                int wfdState = extras.getInt("wfd_state");
                // Unlike the previous block, any state other than 5 clears the flag here.
                wirelessDisplayConnected = (wfdState == 5);
                notifyCallback();
            }
        }
        if ("com.motorola.wirelessdisplay.service.WIRELESS_DISPLAY_MIRRORING_STATE_CHANGED".equals(action)) {
            if (extras != null) {
                int wfdState = extras.getInt("wireless_display_mirroring_state");
                // 2 sets the flag and 1 clears it; other values leave it unchanged but still
                // notify.
                if (wfdState == 2) {
                    wirelessDisplayConnected = true;
                } else if (wfdState == 1) {
                    wirelessDisplayConnected = false;
                }
                notifyCallback();
            }
        }

        // HDMI broadcasts: Sony.
        if ("com.sonyericsson.intent.action.HDMI_EVENT".equals(action)) {
            if (extras != null) {
                String value = extras.getString("com.sonyericsson.intent.extra.HDMI_STATE");
                // This broadcast only notifies and never changes hdmiConnected, so it does not
                // change isConnected's result.
                if (value != null && value.contains("HDMI_IN_USE")) {
                    notifyCallback();
                }
            }
        }
        // Motorola.
        if ("com.motorola.intent.action.externaldisplaystate".equals(action)) {
            if (extras != null) {
                int mHdmiPluggedState = extras.getInt("hdmi");
                // 1 means plugged; any other value, including a missing extra read as 0, clears
                // the flag.
                hdmiConnected = (mHdmiPluggedState == 1);
                notifyCallback();
            }
        }
        // LG and the generic HDMI plug broadcast.
        if ("com.lge.bridge.HDMI_STATUS".equals(action) || "android.intent.action.HDMI_PLUG".equals(action)) {
            int message;
            // The platform plug broadcast reads its state from the intent and the other broadcast
            // reads it from the extras; both default to 0, which counts as unplugged.
            if (action.equals("android.intent.action.HDMI_PLUG")) {
                message = intent.getIntExtra("state", 0);
            } else {
                message = (extras != null) ? extras.getInt("status") : 0;
            }
            hdmiConnected = (message == 1);
            notifyCallback();
        }
        // HTC.
        if ("HDMI_CABLE_CONNECTED".equals(action)) {
            hdmiConnected = true;
            notifyCallback();
        }
        if ("HDMI_CABLE_DISCONNECTED".equals(action)) {
            hdmiConnected = false;
            notifyCallback();
        }
        if ("com.htc.MIRROR_DISPLAY_STATE_CHANGED".equals(action)) {
            if (extras != null) {
                int state = extras.getInt("mirror_display_state");
                // States 2 and 3 count as connected, and anything else clears the flag.
                hdmiConnected = (state == 2 || state == 3);
                notifyCallback();
            }
        }

        // Wireless display broadcasts: generic, Samsung on Android N and later, Sony.
        String wifiDisplay;
        // Chooses which wireless display action this device handles: one manufacturer uses its own
        // action from Android N on, and every other case uses the generic action, so only one of
        // the two is ever matched.
        if ("samsung".contains(Build.MANUFACTURER.toLowerCase())) {
            String tag = UiUtils.TAG;
            wifiDisplay = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ?
                    "com.samsung.intent.action.WIFI_DISPLAY" : "android.intent.action.WIFI_DISPLAY";
        } else {
            wifiDisplay = "android.intent.action.WIFI_DISPLAY";
        }
        if (wifiDisplay.equals(action)) {
            // State 1 sets the flag; anything else, including a missing extra, clears it.
            wirelessDisplayConnected = (intent.getIntExtra("state", 0) == 1);
            notifyCallback();
        }
        if ("com.sonymobile.tvout.wifidisplay.intent.action.WIFI_DISPLAY_STATE_CHANGED".equals(action)) {
            if (extras != null) {
                int state = extras.getInt("com.sonymobile.tvout.wifidisplay.intent.extra.WIFI_DISPLAY_STATE");
                // States 4 and 5 count as connected, and all others clear the flag.
                wirelessDisplayConnected = (state == 4 || state == 5);
                notifyCallback();
            }
        }

        // HDMI audio plug state changes.
        if (AudioManager.ACTION_HDMI_AUDIO_PLUG.equals(action)) {
            if (extras != null) {
                // Plug state 1 sets hdmiConnected and any other value clears it; a broadcast
                // without extras is only logged and leaves the flag as it was.
                int audioPlugState = extras.getInt(AudioManager.EXTRA_AUDIO_PLUG_STATE);
                Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG,
                        "ACTION_HDMI_AUDIO_PLUG fired, EXTRA_AUDIO_PLUG_STATE == " + audioPlugState, new Object[0]);
                hdmiConnected = (audioPlugState == 1);
                notifyCallback();
            } else {
                Logger2.getInstance().log(TAG, EventConstants.LogLevel.WARN, "ACTION_HDMI_AUDIO_PLUG fired, no extra",
                        new Object[0]);
            }
        }
    }

    /**
     * Internal class for identifying HDMI connectivity using the MediaRouter API.
     */
    public class SecondaryDisplayListener {
        /**
         * Result of the last presentation-display check; isConnected refreshes it from route
         * before reading it whenever a route is known.
         */
        public boolean presentationActive = false;
        public MediaRouter.RouteInfo route;

        public final MediaRouter mediaRouter;
        public MediaRouter.Callback routeCallback;

        /**
         * Constructor.
         *
         * @param context context used to get the media router.
         */
        public SecondaryDisplayListener(Context context) {
            // If the media router service is unavailable, no route or callback is set up and
            // presentationActive stays false.
            mediaRouter = (MediaRouter) context.getSystemService(Context.MEDIA_ROUTER_SERVICE);
            if (mediaRouter != null) {
                route = mediaRouter.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_VIDEO);
                if (route != null) {
                    // This first check only tests that a display exists; isConnected later also
                    // requires it to be valid.
                    presentationActive = (route.getPresentationDisplay() != null);
                }
                routeCallback = new RouteCallback();
                Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Adding callback {}",
                        new Object[]{routeCallback});
                // Registered for live-video routes only; reset removes it again through
                // routeCallback.
                mediaRouter.addCallback(MediaRouter.ROUTE_TYPE_LIVE_VIDEO, routeCallback);
            }
        }

        // listen to changes in the world of routes and displays
        public class RouteCallback extends MediaRouter.SimpleCallback {
            @Override
            public void onRouteSelected(MediaRouter router, int type, MediaRouter.RouteInfo info) {
                // A selection notifies only if isConnected is true afterwards, so a newly selected
                // route without a usable display stays silent.
                route = info;
                if (isConnected()) {
                    notifyListener();
                }
            }

            @Override
            public void onRouteUnselected(MediaRouter router, int type, MediaRouter.RouteInfo info) {
                // An unselection always notifies, so listeners can re-query isConnected and see a
                // disconnect.
                route = info;
                notifyListener();
            }

            @Override
            public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo info) {
                // These callbacks only re-read the selected route; isConnected() reads its display
                // later, without notifying anyone.
                route = router.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_VIDEO);
            }

            @Override
            public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo info) {
                route = router.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_VIDEO);
            }

            @Override
            public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo info) {
                route = router.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_VIDEO);
            }

            @Override
            public void onRoutePresentationDisplayChanged(
                    MediaRouter router, MediaRouter.RouteInfo info) {
                // Stores the route whose display changed and always notifies, so listeners
                // re-query isConnected.
                route = info;
                notifyListener();
            }

            public final void notifyListener() {
                // Goes through the outer instance's notifyCallback, so the shared static callback
                // and its null check apply.
                HDMIListener.this.notifyCallback();
            }
        }
    }
}
