package app.shell.screens;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.mobile.MessageWarden;
import com.symerex.client.connect.mobile.MobileAppManager;

import app.di.AppComponent2;
import app.pager.FragmentTabs;
import app.pager.TabPagerAdapter;

/**
 * A shell screen whose content is a row of tabs over a pager: the tabs come from the client
 * config's menu, a deep link's path picks the tab, and each change of tab is reported to
 * onTabChanged.
 */
public abstract class TabbedShellActivity extends BaseShellActivity implements ViewPager.OnPageChangeListener {
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TabPagerAdapter pagerAdapter;
    public FragmentTabs<BaseFragment> tabsComponent;
    public BroadcastReceiver universalFiltersReceiver;
    /** The tag (fragment class name) of the tab shown. */
    public String screenTag;
    public int currentTabIndex;
    /** True while the tab change under way came from a swipe. */
    public boolean swipeEnabled;
    /** The EPG regions the live tab last showed; a change means its channels must reload. */
    public String lastRegions;

    /** Finds the pager and the tab row in the layout. */
    public abstract void initViews2();

    /** The path of the tab shown when no deep link names one. */
    public abstract String getHomePath();

    /** Sets up what the tabs need (toolbar, side menu, receivers). */
    public abstract void initTabs();

    public abstract void onTabChanged(int position);

    public abstract boolean isSwipeEnabled();

    public abstract String getDefaultScreenName();

    /** Tells the tabs that the screen is ready for their visual work. */
    public abstract void onReady();

    public ViewPager.OnPageChangeListener getPageChangeListener() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews2();
        initTabs();
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(getPageChangeListener());
        }
        handleDeepLink(getIntent());
        onReady();
    }

    @Override
    public void onResume() {
        super.onResume();
        showPendingMessages();
    }

    /**
     * Until the EULA is accepted, the main screen asks the message warden to show it (once at a
     * time; it comes back on the next visit when left unaccepted). Once it is accepted elsewhere
     * (its detail page), the overlay still up closes.
     */
    public void showPendingMessages() {
        MessageWarden warden = MobileAppManager.messageWarden;
        if (warden == null || warden.machine == null) {
            return;
        }
        if (EulaDismissAction.isEulaAccepted()) {
            if (warden.stateMachine != null) {
                warden.stateMachine.dismiss();
            }
            return;
        }
        if (warden.stateMachine != null && warden.stateMachine.isShowing()) {
            return;
        }
        warden.pendingMessages.offer(EulaDismissAction.EULA_MESSAGE);
        warden.machine.setBlackboardValue("activity", this);
        warden.machine.transition("idleToShow");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        onTabChanged(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            swipeEnabled = true;
        }
    }

    /**
     * Shows the tab whose path the intent's link names (the home path when it names none).
     */
    public void handleDeepLink(Intent intent) {
        if (tabsComponent == null || viewPager == null) {
            return;
        }
        Uri data = intent != null ? intent.getData() : null;
        String path = data != null && data.getPath() != null ? data.getPath() : getHomePath();
        Integer index = tabsComponent.tabIndexById.get(path);
        if (index == null) {
            index = tabsComponent.tabIndexByTitle.get(path);
        }
        if (index != null) {
            currentTabIndex = index;
            viewPager.setCurrentItem(index);
        }
    }

    /** The simple class name of the tab shown, or "" before there is one. */
    public String getCurrentTagName() {
        if (screenTag == null) {
            return "";
        }
        return screenTag.substring(screenTag.lastIndexOf('.') + 1);
    }

    /**
     * True when the EPG's regions changed since the last call, so the live channels must reload.
     */
    public boolean updateChannelsIfRequired() {
        String regions = ((AppComponent2.ApiComponent) AppManager.dependencies).getEpgDmaManager()
                .getPreferredUserRegionsCsv();
        boolean changed = lastRegions != null && !lastRegions.equals(regions);
        lastRegions = regions;
        return changed;
    }

    /**
     * Marks the tab shown as visible to the user and the others as hidden.
     */
    public void updateFragmentVisibility() {
        if (tabsComponent == null) {
            return;
        }
        for (java.util.Map.Entry<Integer, BaseFragment> entry : tabsComponent.fragmentCache.entrySet()) {
            BaseFragment fragment = entry.getValue();
            if (fragment != null && fragment.isAdded()) {
                boolean shown = entry.getKey() == currentTabIndex;
                fragment.setMenuVisibility(shown);
                fragment.setUserVisibleHint(shown);
            }
        }
    }
}
