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

    /**
     * Used as the log tag.
     */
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
     * Copies the base adapter logic but also records every page in the tab cache.
     */
    @Override public Object instantiateItem(ViewGroup container, int position) {
        // Same as the base implementation, but every page is also recorded in the tab cache.
        Fragment fragment = mFragments.size() > position ? mFragments.get(position) : null;
        if (fragment == null) {
            if (mCurTransaction == null) {
                FragmentManager manager = (FragmentManager) mFragmentManager;
                Objects.requireNonNull(manager);
                mCurTransaction = manager.beginTransaction();
            }
            // getItem returns null when the fragment class cannot be created, and the next calls
            // would then throw on it.
            fragment = getItem(position);

            if (mSavedState.size() > position) {
                Fragment.SavedState fss = mSavedState.get(position);
                if (fss != null) {
                    fragment.setInitialSavedState(fss);
                }
            }

            // Pads with nulls so that set(position) cannot go out of bounds.
            while (mFragments.size() <= position) {
                mFragments.add(null);
            }
            fragment.setMenuVisibility(false);
            // Behaviour 0 uses the legacy user-visible hint; behaviour 1 caps the lifecycle at
            // STARTED instead.
            if (mBehavior == 0) {
                fragment.setUserVisibleHint(false);
            }

            mFragments.set(position, fragment);
            mCurTransaction.add(container.getId(), fragment);
            if (mBehavior == 1) {
                mCurTransaction.setMaxLifecycle(fragment, Lifecycle.State.STARTED);
            }
        }
        tabs.fragmentCache.put(position, fragment);

        return fragment;
    }

    /**
     * Failures are logged and turned into null.
     */
    public Fragment getItem(int position) {
        try {
            return tabs.getFragment(position);
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException ex) {
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.ERROR, ex.toString());
        }

        return null;
    }

    /**
     * With POSITION_NONE, notifyDataSetChanged rebuilds every page.
     */
    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be recreated when the data set changes.
        return POSITION_NONE;
    }
}
