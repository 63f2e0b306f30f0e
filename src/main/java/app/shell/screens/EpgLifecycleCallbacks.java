/*
 * Receives lifecycle events for every activity but acts only on the one MainActivity instance it
 * was built with: resuming that screen sets the EPG manager's state to Active when its tag names
 * the live tab, and pausing it sets Inactive. The manager is fetched from the app's dependencies
 * on each call rather than held. The other lifecycle events do nothing.
 */
package app.shell.screens;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.epg.EpgDmaManager;
import com.symerex.client.connect.mobile.MainActivity;

import app.di.AppComponent2;

/**
 * Keeps the EPG's state with the main screen's life: the EPG is Active while the main screen is in
 * front showing the live tab, and Inactive once it leaves the front.
 */
public final class EpgLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public static final String LIVE_TAB = "com.symerex.client.connect.mobile.epg.LiveContainerFragment";

    public final MainActivity mainActivity;

    public EpgLifecycleCallbacks(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public EpgDmaManager epgDmaManager() {
        return ((AppComponent2.ApiComponent) AppManager.dependencies).getEpgDmaManager();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The identity check filters out every other activity, and the tag must equal the full
        // class name, so resuming on any other tab leaves the state unchanged.
        if (activity == mainActivity && LIVE_TAB.equals(mainActivity.screenTag)) {
            epgDmaManager().setEpgState(EpgDmaManager.EpgState.Active);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Pausing sets Inactive whichever tab is shown.
        if (activity == mainActivity) {
            epgDmaManager().setEpgState(EpgDmaManager.EpgState.Inactive);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
