/*
 * Records when an app upgrade finished. On each broadcast it receives, it logs the intent and
 * package name at debug level, then stores the current time in milliseconds from
 * TimeUtils.serverTimeMillis under the preference key app_upgrade_finish_timestamp.
 */
package com.symerex.client.connect.core.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.guide.ui.PreferenceStore;
import app.core.logging.Logger2;
import app.util.TimeUtils;

/**
 * Capture the app upgrade broadcast intent and store the current time to preference.
 */
public class OnUpgradeBroadcastReceiver extends BroadcastReceiver {

    public static final String TAG = OnUpgradeBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        EventConstants.LogLevel level = EventConstants.LogLevel.DEBUG;
        // The two {} placeholders are filled in order, first with the intent's string form and
        // then with the package name.
        Logger2.getInstance().log(
                TAG,
                level,
                "OnUpgradeBroadcastReceiver = {} - package name = {}",
                intent.toString(), context.getPackageName());
        PreferenceStore preferences = PreferenceStore.getInstance();
        preferences.editor.putLong("app_upgrade_finish_timestamp", TimeUtils.serverTimeMillis());
        preferences.editor.apply();
    }
}
