/*
 * Stand-in for the Nielsen App SDK's background/foreground notifier (com.nielsen.app.sdk), which
 * no registry serves. Only what app.request.AppSdk calls: the shared instance `g` and `h(Context)`,
 * which starts following the application's activities; isInForeground() tells the state.
 */
package com.nielsen.app.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public final class AppBgFgTransitionNotifier implements Application.ActivityLifecycleCallbacks {
    public static final AppBgFgTransitionNotifier g = new AppBgFgTransitionNotifier();

    private Application application;
    private int startedActivities;

    private AppBgFgTransitionNotifier() {
    }

    /** Follows the application's activities; a second call for the same application does nothing. */
    public synchronized void h(Context context) {
        Application app = (Application) context.getApplicationContext();
        if (application == app) {
            return;
        }
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        application = app;
        startedActivities = 0;
        app.registerActivityLifecycleCallbacks(this);
    }

    public synchronized boolean isInForeground() {
        return startedActivities > 0;
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
