package app.shell.screens;

import androidx.fragment.app.Fragment;

import app.alert2.BaseAlert;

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

    public String getScreenName() {
        return getClass().getSimpleName();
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
        onBroadcastReceived(action);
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
}
