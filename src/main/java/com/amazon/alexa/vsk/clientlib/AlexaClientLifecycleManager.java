/*
 * Tracks whether the host app is in the foreground and reports changes through the visibility
 * property, which is index 2 of the event manager's property list. Activity callbacks, a
 * self-rescheduling checker on the main handler, and a receiver for screen saver and screen on/off
 * broadcasts all lead into updateAppForeground, which then calls updateVisibilityProperty. All
 * state is static and shared across these paths. While the screen is off or dreaming, the app
 * counts as not in the foreground. A change is sent as a status change once discovery has been
 * posted, and as a discovery event before that.
 */
package com.amazon.alexa.vsk.clientlib;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;

import util.log.Logger;

/**
 * This class implements lifecycle callback for all the activities in a host client application and
 * report the foreground status to cloud.
 */
public final class AlexaClientLifecycleManager implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = AlexaClientLifecycleManager.class.getSimpleName();

    /**
     * The last foreground value handed to the visibility property; it is compared with
     * isAppForeground so that unchanged states are not reported again.
     */
    public static boolean lastReportedForeground = false;

    public static boolean isAppForeground = false;

    /**
     * The delay between checker runs. It drops to 1000 ms after a reported change and grows by 500
     * ms on each unchanged check, up to 10000 ms.
     */
    public static long checkDelayMs = 1000; // 1s


    /**
     * The name of the main activity
     */
    public static String mainActivityName = null;

    /**
     * When dreaming or with the screen off, this forces false without asking ActivityManager.
     * Otherwise the result is true only if some process with IMPORTANCE_FOREGROUND lists this
     * app's package in pkgList. A null process list yields false.
     */
    public static synchronized void updateAppForeground(Context context) {

        if(isDreaming || isScreenOff) {
            isAppForeground = false;
        } else {

            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfo = am.getRunningAppProcesses();

            // Reset before scanning so that finding no matching process leaves the app marked as
            // background.
            isAppForeground = false;
            if (runningAppProcessInfo != null) {
                for (int i = 0; i < runningAppProcessInfo.size(); i++) {
                    ActivityManager.RunningAppProcessInfo appProcess = runningAppProcessInfo.get(i);

                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        String[] activeProcesses = appProcess.pkgList;

                        for (String activeProcess : activeProcesses) {
                            if (activeProcess.equals(context.getPackageName())) {
                                isAppForeground = true;
                                // The break leaves only the package loop; the scan of the
                                // remaining processes continues.
                                break;
                            }
                        }
                    }
                }
            }

        }

        // Called even when nothing changed, because the unchanged branch is what lengthens the
        // checker's delay.
        updateVisibilityProperty();
    }
    public static void updateVisibilityProperty() {
        if (isAppForeground != lastReportedForeground) {
            // Update the visibility property (index 2) and report it
            final List<AlexaClientEventProperty> eventProperties = AlexaClientEventManager.eventProperties;
            // If updateValue returns false, the property already held this value, so nothing is
            // posted, but lastReportedForeground is still brought in line below.
            if (eventProperties.get(2).updateValue(isAppForeground)) {
                // Marks visibility as the property the next posted event is about.
                AlexaClientEventManager.nextPropertyIndex = 2;
                // Before discovery has been posted, a discovery event is sent instead of a change
                // report.
                if (AlexaClientEventManager.discoveryPosted.get()) {
                    AlexaClientEventManager.postStatusChange(eventProperties.get(2));
                } else {
                    AlexaClientEventManager.postDiscoveryEvent();
                }
            }

            lastReportedForeground = isAppForeground;

            checkDelayMs = 1000;
        } else {
            // Example: after a change the delay is 1000; unchanged checks give 1500, 2000 and so
            // on, reaching the 10000 cap after 18 unchanged checks.
            checkDelayMs = Math.min(10 * 1000, checkDelayMs + 500);
        }
    }

    /**
     * A single shared instance, so each run reschedules the same object and only one polling loop
     * exists per scheduling.
     */
    public static final ActivityChecker activityChecker = new ActivityChecker();

    // Runs repeatedly, rescheduling itself after checkDelayMs
    public static class ActivityChecker implements Runnable {

        @Override
        public void run() {
            // While dreaming or with the screen off, polling is skipped but the run is still
            // rescheduled, so the loop keeps going. The delay stays the same because
            // updateVisibilityProperty is not reached.
            if(!isDreaming && !isScreenOff) {
                updateAppForeground(AlexaClientManager.AlexaClientManagerHolder.instance.context);
            }
            AlexaClientEventManager.mainHandler.postDelayed(activityChecker, checkDelayMs);
        }
    }

    /**
     * Create a broadcast receiver to catch the SCREEN OFF/ON intents.
     */
    public static final LifecycleBroadcastReceiver screenReceiver = new LifecycleBroadcastReceiver();

    /**
     * Keep track of the state of the SCREEN SAVER.
     */
    public static boolean isDreaming = false;

    /**
     * Keep track of the state of the SCREEN status.
     */
    public static boolean isScreenOff = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.log(TAG, "Activity created:" + activity.getClass().getSimpleName());
        final AlexaClientAuthManager authManager =
                (AlexaClientAuthManager) AlexaClientManager.AlexaClientManagerHolder.instance.authManager;
        // An activityState of 0 means the auth manager has not been initialized yet. The first
        // created activity initializes it and sets the state to 1, so later activities skip this
        // step.
        if (authManager.activityState == 0) {
            Logger.log("AlexaClientAuthManager", "onCreate");
            authManager.initialize();
            authManager.activityState = 1;
        }

        updateAppForeground(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.log(TAG, "Activity started:" + activity.getClass().getSimpleName());
        ((AlexaClientAuthManager) AlexaClientManager.AlexaClientManagerHolder.instance.authManager).onActivityStart(activity);

        updateAppForeground(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.log(TAG, "Activity resumed:" + activity.getClass().getSimpleName());

        // Set the main window activity name:
        mainActivityName = activity.getClass().getSimpleName();

        // Every resumed activity is logged as the main one; mainActivityName simply holds the
        // simple name of the most recently resumed activity.
        Logger.log(TAG, "###Main activity is detected:" + activity.getClass().getSimpleName());
        final AlexaClientAuthManager authManager =
                (AlexaClientAuthManager) AlexaClientManager.AlexaClientManagerHolder.instance.authManager;
        // The auth start here runs only if no created activity has initialized the auth manager
        // yet.
        if (authManager.activityState == 0) {
            authManager.onActivityStart(activity);
        }

        updateAppForeground(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger.log(TAG, "Activity saveInstanceState:" + activity.getClass().getSimpleName());
        updateAppForeground(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.log(TAG, "Activity paused:" + activity.getClass().getSimpleName());

        updateAppForeground(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {

        Logger.log(TAG, "Activity stopped:" + activity.getClass().getSimpleName());

        updateAppForeground(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.log(TAG, "Activity destroyed:" + activity.getClass().getSimpleName());

        // The name is cleared only when the destroyed activity has the same simple name as the
        // last one resumed; other activities leave it as is.
        if(!TextUtils.isEmpty(mainActivityName) && activity.getClass().getSimpleName().equals(mainActivityName)) {
            Logger.log(TAG, "Main activity is about to destroyed:"+mainActivityName);
            mainActivityName = null;
        }

        updateAppForeground(activity);
    }

    /**
     * Class keep track of SCREEN SAVER and SCREEN ON/OFF.
     */
    public static class LifecycleBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (TextUtils.isEmpty(action)) {
                return;
            }

            // Action names are matched ignoring case. Each branch sets both flags, so at most one
            // of isDreaming and isScreenOff is true.
            if (action.equalsIgnoreCase("android.intent.action.DREAMING_STARTED")) {
                Logger.log(TAG, "SCREEN SAVER STARTED");
                isDreaming = true;
                isScreenOff = false;
                // Report visibility changed event if it changed
                if (isAppForeground) {
                    // The flag is cleared directly instead of polling, and a report goes out only
                    // if the app had counted as foreground.
                    isAppForeground = false;
                    updateVisibilityProperty();
                }
            } else if (action.equalsIgnoreCase("android.intent.action.DREAMING_STOPPED")) {
                Logger.log(TAG, "SCREEN SAVER STOPPED");
                isDreaming = false;
                isScreenOff = false;
                // Give few seconds before update visibility
                ScreenSaverOffRunner runner = new ScreenSaverOffRunner();
                // After 3000 ms the runner checks whether the screen went off in the meantime.
                // Otherwise the periodic checker picks up the restored visibility.
                AlexaClientEventManager.mainHandler.postDelayed(runner, 3000);
            } else if (action.equalsIgnoreCase("android.intent.action.SCREEN_OFF")) {
                Logger.log(TAG, "SLEEP MODE ON");
                isScreenOff = true;
                isDreaming = false;
                // Report visibility changed event if it changed
                if (isAppForeground) {
                    isAppForeground = false;
                    updateVisibilityProperty();
                }
            } else if (action.equalsIgnoreCase("android.intent.action.SCREEN_ON")) {
                Logger.log(TAG, "SLEEP MODE OFF");
                isScreenOff = false;
                isDreaming = false;

                // Screen on re-polls at once rather than waiting for the checker's current delay.
                updateAppForeground(context);
            }
        }
    }

    public static class ScreenSaverOffRunner implements  Runnable {
        @Override
        public void run() {
            // Acts only if SCREEN_OFF arrived during the delay; updateAppForeground then forces
            // not-foreground and reports it if it changed.
            if (isScreenOff) {
                Logger.log(TAG, ": SLEEP MODE ... ignores SCREEN SAVER OFF event");
                updateAppForeground(AlexaClientManager.AlexaClientManagerHolder.instance.context);
            }
        }
    }

}
