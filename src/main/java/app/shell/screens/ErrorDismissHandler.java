/*
 * Handles the user dismissing an error alert. It finds the fragment for the activity's current
 * screen tag through the tab registry's tag list and fragment cache. Unless that fragment has
 * already marked the dismissal as handled, it re-enables pager swiping and scrolls back to the
 * last pager item with animation.
 */
package app.shell.screens;

import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.mobile.MainActivity;

import app.alert2.ErrorAlert.DismissCallback;
import app.pager.FragmentTabs;

public final class ErrorDismissHandler implements DismissCallback {
    public final MainActivity activity;

    public ErrorDismissHandler(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onUserDismissedError(ErrorType code) {
        FragmentTabs tabRegistry = activity.tabsComponent;
        int tagIndex = tabRegistry.tagList.indexOf(activity.screenTag);
        BaseFragment fragment = (BaseFragment) tabRegistry.fragmentCache.get(tagIndex);
        if (fragment != null) {
            boolean onBackPressedProcessed = fragment.dismissHandled;
            // The flag is cleared before it is acted on, so a fragment's claim covers only the
            // next dismissal.
            fragment.dismissHandled = false;
            if (!onBackPressedProcessed) {
                // enable swiping and go back to the last pager item
                activity.swipeEnabled = true;
                activity.viewPager.setCurrentItem(activity.lastPagerItem, true);
            }
        }
    }
}
