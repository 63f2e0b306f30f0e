/*
 * Full-screen host for the profile selection menu, which the user cannot back out of.
 * onViewCreated adds a DefaultProfileMenuFragment as a child, handing it the switch listener, the
 * UI host and the channel interface, with the selector turned on. The screen pops itself when the
 * user logs out or the active profile changes.
 */
package e.a.a.a.a.f1.profile;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.itv.tv.platform.R;
import com.symerex.client.rest.data.Profile;

import app.tvcontroller.MainUiController;
import app.tv.fragments.TvBaseFragment;

/**
 * This provides a container for the DefaultProfileMenuFragment.
 */
public class DefaultProfilePlaceholderFragment extends TvBaseFragment {
    public DefaultProfileMenuFragment.ProfileSwitchListener switchListener;

    /**
     * Back and Menu key-ups are reported as not handled and skip the base class handling; all
     * other keys go to the base class.
     */
    @Override public boolean handleKeyUp(final KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK ||
                event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return false;
        }

        return super.handleKeyUp(event);
    }

    @Override
    public boolean allowsBackNavigation() {
        // Together with handleKeyUp, this keeps the user on the selection screen until a profile
        // is chosen.
        return false;
    }

    @Override
    public void onLoginStateChanged(final Boolean isLoggedIn) {
        // Nothing happens on login, or when no host is attached to pop from.
        if (!isLoggedIn && uiFragmentInterface != null) {
            // Pop the UI on the main thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new PopUiRunnable(this));
        }
    }

    @Override
    public void onProfileChanged(Profile profile) {
        ((MainUiController) uiFragmentInterface).popUi();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Override superclass behavior.
        initialized = false;
        keyHandlingEnabled = false;

        // Set the view.
        return inflater.inflate(R.layout.tv_full_view_default_profile_placeholder_fragment, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        androidx.fragment.app.FragmentManager fragmentManager = getChildFragmentManager();
        // The tag check stops a recreated view from adding a second menu, because the child
        // fragment manager restores the earlier child itself.
        if (fragmentManager.findFragmentByTag("DefaultProfileMenuFragment") == null) {
            DefaultProfileMenuFragment profileFragment = new DefaultProfileMenuFragment();
            profileFragment.switchListener = switchListener;
            profileFragment.host = uiFragmentInterface;
            profileFragment.profileDataSource = channelInterface;
            // All fields are set before the commit, because the menu reads them in its onCreate
            // while building its rows; showSelector is what lets it pick a profile to focus.
            profileFragment.showSelector = true;
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.default_profile_menu_fragment_container, profileFragment, "DefaultProfileMenuFragment");
            transaction.commit();
        }
    }

    @Override
    public String getTitle() {
        return "Select Profile";
    }
}
