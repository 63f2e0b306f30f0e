/*
 * Static helpers that open screens from an Activity. The URL-based entries all lead into startUrl,
 * which parses the URL, copies or creates an intent, adds the flags, sets the URI as data and
 * starts it, and logs instead of throwing when no activity handles it. startIntentForResult starts
 * an intent the caller built, and openPackageOrStore launches an installed app or else falls back
 * to its store page. A null activity throws an exception in the start methods but is only logged
 * in openPackageOrStore.
 */
package app.deeplink;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.tvcontroller.StringUtils;
import app.guide.ui.ContentUtils;
import app.core.logging.Logger2;

public final class Navigator2 {
    public static final String TAG = "c";

    /**
     * The varargs flags are passed on as an array. Request code -1 means a plain startActivity
     * with no options.
     */
    public static void openUrlWithFlags(Activity activity, String url, int... flags) {
        openUrlWithIntent(activity, url, flags, -1, null);
    }

    public static void openUrlWithIntent(Activity activity, String url, int[] flags, int requestCode, Intent intent) {
        startUrl(activity, url, flags, requestCode, intent, null);
    }

    public static void startUrl(Activity activity, String url, int[] flags, int requestCode, Intent intent, Bundle options) {
        if (activity == null) {
            throw new IllegalArgumentException("You must specify an activity");
        }
        Uri u = Uri.parse(url);
        // Copying the caller's intent keeps setData and the added flags from changing the object
        // that was passed in.
        Intent i = intent == null ? new Intent() : new Intent(intent);
        if (flags != null) {
            for (int flag : flags) {
                i.addFlags(flag);
            }
        }
        i.setData(u);
        try {
            // Only a positive request code asks for a result; both 0 and -1 start the activity
            // without one.
            if (requestCode > 0) {
                activity.startActivityForResult(i, requestCode, options);
            } else {
                activity.startActivity(i, options);
            }
        } catch (ActivityNotFoundException e) {
            String str = TAG;
            Logger2.getInstance().log(str, EventConstants.LogLevel.INFO, "ActivityNotFoundException {}", new Object[]{e.toString()});
        }
    }

    public static void openUrl(Activity activity, String url) {
        openUrlWithIntent(activity, url, null, -1, null);
    }

    public static void startIntentForResult(Activity activity, Intent intent, int requestCode) {
        if (activity == null) {
            throw new IllegalArgumentException("You must specify an activity");
        }
        if (intent != null) {
            // The flag is added to the caller's intent in place, unlike startUrl, which works on a
            // copy. An ActivityNotFoundException from the start calls below is not caught here.
            intent.addFlags(524288);
            if (requestCode > 0) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        }
    }

    public static void openPackageOrStore(Activity activity, String packageName) {
        if (activity == null) {
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.ERROR, "You must specify an activity");
        } else if (StringUtils.isEmpty(packageName)) {
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.ERROR, "Package name for external channels app is empty");
        } else {
            String tag = ContentUtils.TAG;
            PackageManager packageManager = activity.getPackageManager();
            // the package counts as installed when its info can be read
            boolean installed = true;
            try {
                packageManager.getPackageInfo(packageName, 1);
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
            if (installed) {
                // An installed app that has no launch intent is left unopened, and nothing is
                // logged.
                Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                if (launchIntent != null) {
                    launchIntent.addFlags(268435456);
                    try {
                        activity.startActivity(launchIntent);
                    } catch (ActivityNotFoundException e) {
                        Logger2.getInstance().log("Intent", EventConstants.LogLevel.ERROR, "No Launch Activity found for package: " + packageName);
                    }
                }
            } else {
                try {
                    // The market scheme is tried first and, if no app handles it, the web store
                    // page; if both fail, the failure is only logged.
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e1) {
                    try {
                        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                    } catch (ActivityNotFoundException e2) {
                        Logger2.getInstance().log("Intent", EventConstants.LogLevel.ERROR, "No activity found to open Playstore for package " + packageName + " Exception: " + e2);
                    }
                }
            }
        }
    }
}
