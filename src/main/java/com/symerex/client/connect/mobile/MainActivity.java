/*
 * Hosts the tabbed main screen. It binds the pager and tab strip, sets up the side drawer and a
 * receiver for universal-filter broadcasts. On each tab change it switches the EPG state, redraws
 * the live grid when it is visible and logs a screen view. onPause records a time and a marker.
 * onStart reads them to refresh every added fragment after five or more minutes away, and it
 * rebuilds the profile session controller when profile selection is on. The activity lifecycle
 * callbacks, the login listener and the session controller's listener are removed in onDestroy. A
 * logout hands over to MainShellActivity and finishes this activity, and leaving with back takes
 * two presses.
 */
package com.symerex.client.connect.mobile;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.epg.EpgDmaManager;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.log.event.payload.ContentInfo;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.LoginListener;
import com.symerex.client.connect.core.login.LoginStatus;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.ui.ToastHelper;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.mobile.epg.LiveFragment;
import com.symerex.client.util.NetworkUtil;

import app.guide.ui.ClientConfig2;
import app.dictionary.StringDictionary;
import app.di.AppComponent2;
import app.image.ImageLoader;
import app.core.logging.Logger2;
import app.alert2.ErrorAlert;
import app.core.viewmodel.MainViewModel;
import app.shell.screens.BaseFragment;
import app.shell.screens.EpgLifecycleCallbacks;
import app.shell.screens.ErrorDismissHandler;
import app.shared.client.lib.mobile.ExitRunnable;
import app.shell.screens.MenuTabsUpdater;
import app.shared.client.lib.mobile.ProfileSwitchAction;
import app.shared.client.lib.mobile.ShellDrawerToggle;
import app.shell.screens.TabbedShellActivity;
import app.shared.client.lib.mobile.UniversalFiltersReceiver;
import app.detail.child.DefaultPresenterAdapter;
import app.detail.child.ModuleAdapter;
import app.shared.client.lib.mobile.profile.ProfileSessionController;
import app.pager.FragmentTabs;

/**
 * This class represents the main application activity.
 * It controls the data displayed in the screen by providing views per tabs.
 */
public class MainActivity extends TabbedShellActivity implements ViewPager.OnPageChangeListener {
    public static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Set by the first back press and cleared in onResume; while it is true, the next back press
     * leaves through super.onBackPressed.
     */
    public boolean backPressedOnce;
    public Toast backPressToast;
    public MainViewModel viewModel;
    public Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;
    /**
     * Wall-clock time of the last onPause; onStart subtracts it from the current time and then
     * resets it to 0.
     */
    public long pausedAtMillis;
    /**
     * Set to 39325 in onPause, and onStart only considers a stale-content refresh when it holds
     * that value, so a start before any pause (field still 0) skips the refresh.
     */
    public int pauseMarker;
    /**
     * Recreated on each onStart when profile selection is enabled; the previous instance's login
     * listener is unregistered first so only one stays attached.
     */
    public ProfileSessionController sessionController;
    public int lastPagerItem;

    /**
     * Both managers are resolved once from the app-wide dependency component when the activity is
     * constructed; the cast requires AppManager.dependencies to be an ApiComponent.
     */
    public final LoginController loginController = ((AppComponent2.ApiComponent) AppManager.dependencies).getLoginController();
    public final EpgDmaManager epgDmaManager = ((AppComponent2.ApiComponent) AppManager.dependencies).getEpgDmaManager();

    public final LoginListener loginListener = new LoginListener() {
        @Override
        public void onLoggedIn() {
            // Nothing to do here
        }

        @Override
        public void onLoggedOut() {
            // On logout the shell activity starts with isUserLoggingOut set, and this activity
            // finishes so it is not left on the back stack.
            Intent intent = new Intent(getApplicationContext(), MainShellActivity.class);
            intent.putExtra("isUserLoggingOut", true);
            MainActivity.this.startActivity(intent);
            finish();
        }
    };

    @Override
    public void initViews2() {
        viewPager = findViewById(R.id.landing_pager);
        tabLayout = findViewById(R.id.tabs);
    }

    @Override
    public String getHomePath() {
        return getString(R.string.path_home);
    }

    @Override
    public void initTabs() {
        searchEnabled = true;
        // Registered with the local broadcast manager, so only broadcasts sent through it inside
        // this process reach the receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.symerex.mobiconnect.UNIVERSAL_FILTERS_RECEIVED");
        universalFiltersReceiver =
                new UniversalFiltersReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(universalFiltersReceiver,
                intentFilter);

        // Setup menu
        drawerEnabled = true;

        setupToolbar();

        if (drawerEnabled) {
            drawerLayout = findViewById(R.id.menu_drawer);
            drawerLayout.setScrimColor(getResources().getColor(R.color.side_menu_scrim_color));
            menuLayout = findViewById(R.id.menu);
            menuLayout.setDrawerLayout(drawerLayout);
            menuLayout.setOnProfileSwitchAction(new ProfileSwitchAction(this));
            drawerToggle = new ShellDrawerToggle(this, this, drawerLayout, R.string.drawer_open,
                    R.string.drawer_close);
            drawerLayout.addDrawerListener(drawerToggle);

        }
        // Registered on the Application, so it gets callbacks for every activity of the app, not
        // only this one; onDestroy unregisters it.
        activityLifecycleCallbacks = new EpgLifecycleCallbacks(this);
        getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

    }

    /**
     * Get page change listener so it can be overridden by concrete activities
     *
     * @return listener
     */
    @Override
    public ViewPager.OnPageChangeListener getPageChangeListener() {
        return this;
    }

    /**
     * Updates the current screen state after the selected tab changes.
     *
     * @param position the currently selected tab
     */
    @Override
    public void onTabChanged(int position) {

        // The previous tag is read before screenTag changes so the debug log can show both tabs.
        String previousTag = getCurrentTagName();
        // The modulo wraps the position into the tag list; with five tabs, position 7 maps to tag
        // index 2.
        screenTag = (String) tabsComponent.tagList.get(position % tabsComponent.size());
        currentTabIndex = position;

        // Get the LandscapeGridFragment.
        LiveFragment fragment =
                (LiveFragment) getSupportFragmentManager().findFragmentByTag("LANDSCAPE_GRID_VIEW_TAG");

        String currentTag = getCurrentTagName();
        Logger2.getInstance().log(
                TAG,
                EventConstants.LogLevel.DEBUG, "Tab selected: {} Previous tab: {}",
                currentTag, previousTag);

        // Only the live container tab sets the EPG manager Active and may update the channel list;
        // any other tab sets it Inactive.
        if ("com.symerex.client.connect.mobile.epg.LiveContainerFragment".equals(screenTag)) {
            updateChannelsIfRequired();
            epgDmaManager.setEpgState(EpgDmaManager.EpgState.Active);
        } else {
            epgDmaManager.setEpgState(EpgDmaManager.EpgState.Inactive);
        }

        // When the live grid fragment exists, is visible and has items, every item from 0 to the
        // item count is rebound.
        if (fragment != null && fragment.getUserVisibleHint()) {
            ModuleAdapter adapter = fragment.adapter;
            if (adapter != null && adapter.getItemCount() > 0) {
                DefaultPresenterAdapter defaultAdapter = fragment.adapter;
                defaultAdapter.notifyItemRangeChanged(0, defaultAdapter.getItemCount());
            }
        }

        updateFragmentVisibility();
        lastPagerItem = viewPager.getCurrentItem();

        // Analytics context is reset: the content info is cleared and the referrer is marked
        // in-app with the new tab's title, before the screen view is logged.
        Logger2.getInstance().contentInfo.updateContentData(null);
        Logger2.getInstance().referrerInfo.ReferrerCategory = ContentInfo.ReferrerCategoryType.IN_APP.mValue;
        Logger2.getInstance().referrerInfo.ReferrerSourceTitle =
                tabsComponent.titleList.get(position % tabsComponent.size());
        logScreenView(getScreenName());
        // The network alert is shown only when swipeEnabled is false and no network is available;
        // the flag is then cleared so it covers a single tab change.
        if (!swipeEnabled) {
            if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                new ErrorAlert.Builder(ErrorType.NETWORK_ERROR).show();
            }
        }
        swipeEnabled = false;
    }


    /**
     * This method represents listener that will be used to alert the controller of errors happened
     * in this instance
     *
     * @return error listener instance.
     */
    @Override
    public ErrorAlert.DismissCallback getOnErrorListener() {
        return new ErrorDismissHandler(this);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @SuppressLint("NewApi")
    public void e(int position) {
    }

    @Override
    public String getScreenName() {
        // Returns an empty string while tabs are not built. Otherwise the cached fragment at
        // screenTag's index supplies the name, and this class's simple name is used when that slot
        // holds no fragment.
        if (tabsComponent == null || tabsComponent.getFragments().isEmpty()) {
            return "";
        } else {
            BaseFragment fragment = (BaseFragment) tabsComponent.fragmentCache
                    .get(tabsComponent.tagList.indexOf(screenTag));
            return (fragment != null) ? fragment.getScreenName() : getClass()
                    .getSimpleName();
        }
    }

    @Override
    public String getDefaultScreenName() {
        return getCurrentTagName();
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    /**
     * Notifies fragments that defer any visual operations till this activity is "ready"
     */
    @Override
    public void onReady() {
        if (tabsComponent != null) {
            for (BaseFragment baseFragment : tabsComponent.getFragments()) {
                // Fragments not yet added are skipped and get no onActivityReady call from this
                // pass.
                if (baseFragment.isAdded()) {
                    baseFragment.onActivityReady();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        //Closing the drawer if opened
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
            return;
        }
        // The first press shows the exit hint and posts ExitRunnable after 3000 ms. A second press
        // while the flag is still set cancels the helper's current toast and lets the base class
        // handle back.
        if (!backPressedOnce) {
            backPressedOnce = true;
            backPressToast = ToastHelper.show(this.getApplicationContext(),
                    StringDictionary.getInstance().getText(R.string.exit_with_back_key));
            new Handler().postDelayed(new ExitRunnable(this), 3000);
        } else {
            Toast currentToast = ToastHelper.toast;
            if (currentToast != null) {
                currentToast.cancel();
            }
            super.onBackPressed();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ClientConfig2.getInstance().clearProfileTabsAndOrder();

        // The menu items are observed with this activity as lifecycle owner, so MenuTabsUpdater
        // receives updates only while the activity is started and is removed when it is destroyed.
        this.viewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        viewModel.menuItems.observe(this, new MenuTabsUpdater(this));
        // Paired with unregisterListener in onDestroy.
        loginController.registerListener(loginListener);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "onDestroy");
        // The session controller exists only if onStart ran with profile selection enabled, hence
        // the null check.
        if (sessionController != null) {
            sessionController.loginController.unregisterListener(sessionController.loginListener);
        }

        // Pager views and adapter references are dropped so this activity no longer holds them
        // after destruction.
        pagerAdapter = null;
        viewPager = null;
        tabLayout = null;

        getApplication().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        loginController.unregisterListener(loginListener);

        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Bundle bundleIntent = intent.getExtras();
        // The goto_featured extra jumps to the first tab; every other intent goes to deep-link
        // handling.
        if (bundleIntent != null && bundleIntent.containsKey("goto_featured")) {
            viewPager.setCurrentItem(0);
            currentTabIndex = 0;
        } else {
            handleDeepLink(intent);
        }

        // setIntent makes the new intent the one getIntent returns, which onStart reads for
        // starting_for_new_session.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();

        pausedAtMillis = System.currentTimeMillis();
        pauseMarker = 39325;
    }

    @Override
    public void onResume() {
        // For these top-level content screens the content info is cleared before super.onResume
        // runs.
        if ("com.symerex.client.connect.mobile.epg.LiveContainerFragment".equals(screenTag)
                || "com.symerex.client.connect.mobile.tablet.FeaturedFragment".equals(screenTag)
                || "com.symerex.client.connect.mobile.shows.ShowsFragment".equals(screenTag)
                || "com.symerex.client.connect.mobile.movies.MoviesFragment".equals(screenTag)
                || "com.symerex.client.connect.mobile.recordings.screens.ManageRecordingsContainerFragment".equals(screenTag)) {
            Logger2.getInstance().contentInfo.updateContentData(null);
        }

        super.onResume();

        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "MainActivity: onResume(). {}", toString());
        // Resetting here means a back press after returning to the activity starts the two-press
        // exit again.
        backPressedOnce = false; // reset flag
        // On the live tab the cached live fragment is refreshed only when updateChannelsIfRequired
        // reports true.
        if ("com.symerex.client.connect.mobile.epg.LiveContainerFragment".equals(screenTag)) {
            if (updateChannelsIfRequired()) {
                LiveFragment liveFragment = (LiveFragment) tabsComponent.fragmentCache
                        .get(tabsComponent.indexOfTag(getString(R.string.path_live)));
                if (liveFragment != null) {
                    liveFragment.refreshContent();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // A pause of 300000 ms (five minutes) or more refreshes every added fragment; for example,
        // pausing at 1,000,000 and starting at 1,400,000 gives 400,000 and triggers it.
        long pausedTime = System.currentTimeMillis() - pausedAtMillis;
        if (pauseMarker == 39325 && pausedTime >= 300000L) {
            if (tabsComponent != null) {
                for (BaseFragment baseFragment : tabsComponent.getFragments()) {
                    if (baseFragment.isAdded()) {
                        baseFragment.refreshContent();
                    }
                }
            }
        }

        if (FeatureFlags.isProfileSelectionEnabled()) {
            if (sessionController != null) {
                sessionController.loginController.unregisterListener(sessionController.loginListener);
            }

            sessionController = new ProfileSessionController(this,
                    ((AppComponent2.ApiComponent) AppManager.dependencies).getProfileManager(),
                    ((AppComponent2.ApiComponent) AppManager.dependencies).getLoginController());

            // Selection is forced when the intent carries starting_for_new_session or when the
            // profile manager reports it is needed.
            boolean isProfileSelectionNeeded = false;
            Intent localIntent = getIntent();
            if (null != localIntent && null != localIntent.getExtras()) {
                boolean wasFlagSet = localIntent.getExtras()
                        .getBoolean("starting_for_new_session", false);
                if (wasFlagSet) {
                    isProfileSelectionNeeded = true;
                }
            }
            if (isProfileSelectionNeeded || sessionController.profileManager.isProfileSelectionNeeded()) {
                // The extra is removed so the forced selection happens once per new session. The
                // listener is called directly for the current login status, because a login state
                // that already holds sends no new event.
                sessionController.profileManager.setProfileSelected(false);
                Intent currentIntent = sessionController.activity.getIntent();
                if (currentIntent != null) {
                    currentIntent.removeExtra("starting_for_new_session");
                }

                if (sessionController.loginController.getLoginStatus() == LoginStatus.LoggedIn) {
                    sessionController.loginListener.onLoggedIn();
                } else {
                    sessionController.loginListener.onLoggedOut();
                }
            }

            // Unregistering before registering keeps a single registration even if the listener
            // was already attached.
            sessionController.loginController.unregisterListener(sessionController.loginListener);
            sessionController.loginController.registerListener(sessionController.loginListener);
        }

        pausedAtMillis = 0L;
    }

    /*
    return the layout ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void refreshUI(String sectionTag) {
        if (this.tabsComponent != null) {
            for (BaseFragment baseFragment : this.tabsComponent.getFragments()) {
                baseFragment.refreshUI(sectionTag);
            }
            StringDictionary dictionary = ((AppComponent2.ApiComponent) AppManager.dependencies).getSharedStore();
            ProfileManager profileManager = ((AppComponent2.ApiComponent) AppManager.dependencies).getProfileManager();
            FragmentTabs<BaseFragment> tabs = this.tabsComponent;
            if (tabs != null && viewPager != null) {
                TabLayout tabLayout = this.tabLayout;
                if (tabLayout != null) {
                    // Only custom tab views with the dvr_tab id change. When such a tab is
                    // attached and has an icon resource, its icon view is shown, its title is
                    // hidden and the icon is tinted with the tab text colors.
                    int tabCount = tabLayout.getTabCount();
                    for (int i = 0; i < tabCount; i++) {
                        TabLayout.Tab tab = tabLayout.getTabAt(i);
                        View tabView;
                        if (tab != null) {
                            tabView = tab.getCustomView();
                        } else {
                            tabView = null;
                        }
                        // Only the recordings tab shows an icon (or the profile avatar) instead of its title
                        if (tabView != null && R.id.dvr_tab == tabView.getId()) {
                            FragmentTabs.TabInfo tabData = tabs.getTabInfo(i);
                            TextView textView = (TextView) tabView.findViewById(android.R.id.text1);
                            if (tabData.attached && tabData.iconRes > 0) {
                                SimpleDraweeView iconView = (SimpleDraweeView) tabView.findViewById(R.id.tab_icon);
                                // A tab whose id is dvr_tab shows the active profile's avatar,
                                // with a default avatar as placeholder; any other tab uses its
                                // icon resource.
                                if (tabData.id == R.id.dvr_tab) {
                                    iconView.getHierarchy().setPlaceholderImage(R.drawable.default_avatar);
                                    ImageLoader.loadProfileImage(profileManager.getActiveProfile(), iconView, true, null);
                                } else {
                                    iconView.setImageResource(tabData.iconRes);
                                }
                                iconView.setVisibility(View.VISIBLE);
                                textView.setVisibility(View.GONE);
                                iconView.setImageTintList(tabLayout.getTabTextColors());
                            }
                        }
                    }
                }
            }
        }
    }

    /** Shows the first tab (the side menu's home row). */
    public void resetToIndexZero() {
        currentTabIndex = 0;
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public String toString() {
        // Produces text such as Values=[mCurrentItem=2, mCurrentFragmentTag=<current tag>], which
        // onResume writes to the debug log.
        StringBuilder stringBuilder =
                new StringBuilder().append("Values=[").append("mCurrentItem=").append(
                        this.currentTabIndex).append(", ").append("mCurrentFragmentTag=").append(
                        this.getCurrentTagName()).append("]");
        return stringBuilder.toString();
    }
}
