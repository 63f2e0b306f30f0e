/*
 * Full-screen host for the profile list. It inflates the layout and sets the title from the string
 * dictionary. It keeps the profile limit layout for ManageProfilesFragment to show or hide, and
 * adds that fragment as a tagged child wired to this screen. Back key-ups hide the controller
 * spinner before the base class handles them.
 */
package e.a.a.a.a.f1.profile;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.itv.tv.platform.R;

import app.tvcontroller.TvControllerFragment;
import app.tv.fragments.TvBaseFragment;
import app.dictionary.StringDictionary;

import androidx.fragment.app.FragmentManager;

public class ManageProfilesScreen extends TvBaseFragment implements ManageProfilesFragment.ManageProfilesHost {

    /**
     * Assigned in onViewCreated before the child list is added.
     * ManageProfilesFragment.refreshProfiles switches it between VISIBLE and GONE according to the
     * remaining profile slots.
     */
    public LinearLayout profileLimitLayout;

    @Override
    public boolean handleKeyUp(KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            ((TvControllerFragment) this.channelInterface).hideSpinner();
        }

        return super.handleKeyUp(keyEvent);
    }

    @Override
    public String getScreenName() {
        return "Manage Profiles";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.initialized = true;
        this.keyHandlingEnabled = false;
        return inflater.inflate(R.layout.tv_full_view_manage_profiles_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((TextView) view.findViewById(R.id.profile_page_title)).
            setText(StringDictionary.getInstance().getText(R.string.manage_profiles_text));

        this.profileLimitLayout = view.findViewById(R.id.profile_limit_layout);

        FragmentManager fragmentManager = getChildFragmentManager();
        // The tag check keeps a second list from being added when the child manager already holds
        // one. In that case the existing child keeps whatever references it was given earlier.
        if (fragmentManager.findFragmentByTag("manageProfilesFragment") == null) {
            ManageProfilesFragment manageProfilesFragment = new ManageProfilesFragment();
            manageProfilesFragment.host = uiFragmentInterface;
            manageProfilesFragment.navigator = channelInterface;
            manageProfilesFragment.listener = this;
            fragmentManager.beginTransaction().replace(
                R.id.manage_profiles_fragment_container,
                manageProfilesFragment,
                "manageProfilesFragment").commit();
        }
    }
}
