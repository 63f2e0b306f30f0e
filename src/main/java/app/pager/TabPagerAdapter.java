/*
 * Feeds FragmentTabs to a ViewPager through FragmentStatePagerAdapter: count and titles come from
 * the tabs, new pages are built by the tabs' reflective getFragment, and every instantiated page
 * is written back into the tabs' cache.
 */
package app.pager;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;

import java.util.Objects;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    public static final String TAG = "a";

    public final FragmentTabs tabs;

    public TabPagerAdapter(FragmentManager fragmentManager, FragmentTabs<? extends Fragment> tabs) {
        super(fragmentManager);
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (String) tabs.titleList.get(position);
    }

    /**
     * The base adapter's page, also recorded in the tab cache.
     */
    @Override public Object instantiateItem(ViewGroup container, int position) {
        // The base class may return a fragment restored from saved state instead of calling
        // getItem, so caching here keeps the tab cache pointing at the live page.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        tabs.fragmentCache.put(position, fragment);

        return fragment;
    }

    public Fragment getItem(int position) {
        try {
            return tabs.getFragment(position);
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException ex) {
            // A reflection failure is logged, and the adapter returns null for that page.
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.ERROR, ex.toString());
        }

        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be recreated when the data set changes.
        return POSITION_NONE;
    }
}
