package app.content.util;

import androidx.appcompat.app.AppCompatActivity;

import com.symerex.client.connect.core.AppManager;

import app.alert2.BaseAlert;
import app.core.analytics.ScreenViewTracker;
import rx.Subscription;

/**
 * The startup-aware base of the shell activities: it waits for the app's startup sequence before
 * telling a screen to load, and logs the screen views.
 */
public abstract class AppConstants extends AppCompatActivity implements ScreenEventListener {
    public static final String TAG = "AppConstants";

    public Subscription startupSubscription;

    /**
     * Runs (or joins) the app's startup sequence; the listener hears once it is done. A later call
     * replaces an earlier pending one.
     */
    public void subscribeToStartupSequence(StartupListener listener) {
        unSubscribeToStartupSequence();
        startupSubscription = AppManager.lifecycle.createAsyncWorker()
                .subscribe(new UnsubscribeAction(this, listener), new StartupErrorAction(this));
    }

    public void unSubscribeToStartupSequence() {
        if (startupSubscription != null) {
            startupSubscription.unsubscribe();
            startupSubscription = null;
        }
    }

    /**
     * The name this screen is logged under; screens name themselves.
     */
    public String getScreenName() {
        return screenName != null ? screenName : getClass().getSimpleName();
    }

    /**
     * The name set for the page the screen shows now; null keeps the screen's own. (A field, so
     * that Kotlin screens that name their page, as MenuOptionActivity, read and set it.)
     */
    public String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    @Override
    public void logScreenView() {
        logScreenView(getScreenName());
    }

    @Override
    public void logScreenView(String screenName) {
        ScreenViewTracker.trackScreenView(screenName);
    }

    @Override
    public void onAlert(BaseAlert alert) {
        alert.show(this);
    }

    @Override
    public void onRefreshAction(String action) {
    }

    @Override
    public void onDestroy() {
        unSubscribeToStartupSequence();
        super.onDestroy();
    }
}
