package app.shell.screens;

import androidx.fragment.app.Fragment;

import app.alert2.BaseAlert;
import app.content.util.ScreenEventListener;
import app.core.analytics.ScreenViewTracker;
import app.dictionary.StringDictionary;
import app.guide.ui.PreferenceStore;

/**
 * Base of the mobile screens' fragments (the tabs and the shell's pages): the screen name they are
 * logged under and the hooks the shell activity calls on them.
 */
public class BaseFragment extends Fragment {
    /** True when the fragment already handled the back press that dismissed an error. */
    public boolean dismissHandled;
    /** True while a pull-to-refresh reload runs. */
    public boolean refreshing;
    /** The furthest item position the user has scrolled to. */
    public int lastSeenPosition;

    /** The name the screen is logged under once a subclass sets one; null keeps the class name. */
    public String mScreenName;

    public String getScreenName() {
        return mScreenName != null ? mScreenName : getClass().getSimpleName();
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    /** The title the screen's page is shown under. */
    public String getScreenTitle() {
        return getScreenName();
    }

    /** Reloads what the screen shows for the search query (null for none). */
    public void onRefresh(String searchQuery) {
    }

    /** The name of what the screen shows now (a pager screen names its current page). */
    public String currentScreenName() {
        return getScreenName();
    }

    /** Shows the page a deep link names, for screens that hold several pages. */
    public void showStartPage(String startPage) {
    }

    /** Sets the accessibility description of the screen's content. */
    public void updateContentDescription(String description) {
    }

    /** The app's stored settings (e.g. the live tab's guide or grid mode). */
    public PreferenceStore getMSharedPreferenceManger() {
        return PreferenceStore.getInstance();
    }

    /** The texts shown, by string resource. */
    public StringDictionary getDictionary() {
        return StringDictionary.getInstance();
    }

    public ScreenEventListener getAnalytics() {
        return analyticsTracker();
    }

    /** Where the screen's views are logged: the hosting activity, else the tracker itself. */
    public ScreenEventListener analyticsTracker() {
        if (getActivity() instanceof ScreenEventListener) {
            return (ScreenEventListener) getActivity();
        }
        return new ScreenEventListener() {
            @Override
            public void logScreenView() {
                logScreenView(currentScreenName());
            }

            @Override
            public void logScreenView(String screenName) {
                ScreenViewTracker.trackScreenView(screenName);
            }

            @Override
            public void onAlert(BaseAlert alert) {
            }

            @Override
            public void onRefreshAction(String action) {
            }
        };
    }

    /** Called once the hosting activity is ready for visual work. */
    public void onActivityReady() {
    }

    /** Reloads the content, e.g. after the app was away for a while. */
    public void refreshContent() {
    }

    /** Reloads the data from its source. */
    public void refreshData() {
    }

    /**
     * The hosting activity hands each refresh broadcast's action here (REFRESH_UI,
     * SUBSCRIPTION_CHANGED, DMA_UPDATE; null when anything may have changed).
     */
    public void refreshUI(String action) {
        refreshScreen(action);
        onBroadcastReceived(action);
    }

    /** Redraws what the refresh broadcast's action changed. */
    public void refreshScreen(String action) {
    }

    public void onBroadcastReceived(String action) {
        if ("com.symerex.mobiconnect.DMA_UPDATE".equals(action)) {
            onDmaUpdate(action);
        }
    }

    /** The user's market (DMA) changed. */
    public void onDmaUpdate(String action) {
    }

    /**
     * Lets the fragment show an alert itself; false leaves it to the activity.
     */
    public boolean handleAction(BaseAlert alert) {
        return false;
    }

    /** Handles a named action that reaches the screen (e.g. from a link); none by default. */
    public void handleAction(String action) {
    }
}
