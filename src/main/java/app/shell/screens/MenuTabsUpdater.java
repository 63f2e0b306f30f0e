/*
 * LiveData observer that rebuilds MainActivity's tab bar whenever the menu list changes. Each menu
 * item whose id is home, guide, movies, shows or dvr becomes a tab, with its class and paths read
 * from string resources, and any other id is logged and skipped. The tabs then get fresh
 * FragmentTabs, a new pager adapter and a new TabLayout setup. Finally the TabLayout switches from
 * scrolling to fixed full-width tabs when its natural width fits the screen.
 */
package app.shell.screens;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.lifecycle.Observer;

import com.google.android.material.tabs.TabLayout;
import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.menu.MenuItem;
import com.symerex.client.connect.mobile.MainActivity;

import app.content.util.ContentUtils;
import app.core.logging.Logger2;
import app.pager.FragmentTabs;
import app.pager.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class MenuTabsUpdater implements Observer {
  public final MainActivity mainActivity;

  public MenuTabsUpdater(MainActivity mainActivity) {
    this.mainActivity = mainActivity;
  }

  @Override public final void onChanged(Object o) {
    MainActivity mainActivity = this.mainActivity;
    // The observed value must be a List of MenuItem.
    List<MenuItem> menuItems = (List)o;
    Objects.requireNonNull(mainActivity);
    Logger2.getInstance().log(MainActivity.TAG, EventConstants.LogLevel.DEBUG, "Menu items updated!");
    Context context = mainActivity.getApplicationContext();
    ArrayList<FragmentTabs.TabInfo> tabs = new ArrayList<FragmentTabs.TabInfo>();
    for (MenuItem item : menuItems) {
      Resources res = context.getResources();
      String menuId = item.getId();
      FragmentTabs.TabInfo tab = null;
      // Matching is exact and case-sensitive, and ids are turned into tabs in list order.
      switch(menuId) {
        case "home": {
          String clazz = res.getString(R.string.home_tab_class);
          String path = res.getString(R.string.path_home);
          String pathTV = res.getString(R.string.new_path_home);
          tab = new FragmentTabs.TabInfo(R.id.home_tab, clazz, "home_menu", "accessibility_home_menu", path, pathTV, R.drawable.icon_home);
          break;
        } case "guide": {
          String clazz = res.getString(R.string.live_guide_tab_class);
          String path = res.getString(R.string.path_live);
          String pathTV = res.getString(R.string.new_path_live);
          tab = new FragmentTabs.TabInfo(R.id.live_guide_tab, clazz, "guide_menu", "accessibility_guide_menu", path, pathTV, R.drawable.icon_guide);
          break;
        } case "movies": {
          String clazz = res.getString(R.string.movies_tab_class);
          String path = res.getString(R.string.path_movies);
          String pathTV = res.getString(R.string.new_path_movies);
          tab = new FragmentTabs.TabInfo(R.id.movies_tab, clazz, "movies_menu", "accessibility_movies_menu", path, pathTV, R.drawable.icon_movies);
          break;
        } case "shows": {
          String clazz = res.getString(R.string.shows_tab_class);
          String path = res.getString(R.string.path_shows);
          String pathTV = res.getString(R.string.new_path_shows);
          tab = new FragmentTabs.TabInfo(R.id.shows_tab, clazz, "shows_menu", "accessibility_shows_menu", path, pathTV, R.drawable.icon_shows);
          break;
        } case "dvr": {
          String clazz = res.getString(R.string.dvr_tab_class);
          String path = res.getString(R.string.path_dvr);
          String pathTV = res.getString(R.string.new_path_dvr);
          tab = new FragmentTabs.TabInfo(R.id.dvr_tab, clazz, "dvr_menu", "accessibility_dvr_menu", path, pathTV, R.drawable.icon_dvr);
          break;
        }
      }
      if (tab != null) {
        // Tabs are marked attached only when the item's display element is "icon", compared
        // without regard to case.
        tab.attached = "icon".equalsIgnoreCase(item.getDisplay_element());
        tabs.add(tab);
      } else {
        Logger2.getInstance().log("FragmentTabsComponent", EventConstants.LogLevel.DEBUG, "Ignoring Menu ID: " +  item.getId());
      }
    }
    // Every change replaces the tabs component and pager adapter rather than updating the existing
    // ones.
    FragmentTabs fragmentTabs = new FragmentTabs(context, tabs);
    mainActivity.tabsComponent = fragmentTabs;
    mainActivity.pagerAdapter = new TabPagerAdapter(mainActivity.getSupportFragmentManager(), fragmentTabs);
    mainActivity.viewPager.setAdapter(mainActivity.pagerAdapter);
    ContentUtils.setupTabs(mainActivity.tabLayout, mainActivity.viewPager, fragmentTabs, R.layout.tab_item);
    TabLayout tabLayout = mainActivity.tabLayout;
    if (tabLayout != null) {
      // Mode 0 is TabLayout.MODE_SCROLLABLE; measuring with 0 specs (unspecified) gives the bar's
      // natural width for the comparison below.
      tabLayout.setTabMode(0);
      tabLayout.measure(0, 0);
      int measuredWidth = tabLayout.getMeasuredWidth();
      DisplayMetrics metrics = new DisplayMetrics();
      ((WindowManager)mainActivity.getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
      // Switch to fixed, full-width tabs when the scrollable tabs fit across the screen
      if (measuredWidth < (AppManager.isTablet() ? Math.max(metrics.widthPixels, metrics.heightPixels)
          : Math.min(metrics.widthPixels, metrics.heightPixels))) {
        // Mode 1 is MODE_FIXED and gravity 0 is GRAVITY_FILL, with width -1 (MATCH_PARENT) and
        // height -2 (WRAP_CONTENT); for example, a phone at 1080x2340 compares against 1080, so
        // tabs measuring 900 become fixed while 1200 stays scrollable.
        tabLayout.setTabMode(1);
        tabLayout.setTabGravity(0);
        ViewGroup.LayoutParams layoutParams = tabLayout.getLayoutParams();
        layoutParams.width = -1;
        layoutParams.height = -2;
        tabLayout.setLayoutParams(layoutParams);
      }
    }
  }
}
