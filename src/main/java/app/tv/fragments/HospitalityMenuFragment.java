/*
 * Shows the main menu layout without its background and with the navigation grid container hidden,
 * and hides the controller's UI on start. It remaps the back key: back goes to playback controls
 * when isPaused() reports true. Otherwise, unless a FullGuideFragment is current, back returns to
 * home and pushes a fresh fragment for the live category.
 */
package app.tv.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.itv.tv.platform.R;

import app.tvcontroller.MainUiController;
import app.epg.FullGuideFragment;

public class HospitalityMenuFragment extends TvBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tv_main_menu_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View menuLayout = view.findViewById(R.id.tv_menu_parent_container);
        // Resource id 0 clears the container's background.
        menuLayout.setBackgroundResource(0);
        View grid = view.findViewById(R.id.nav_menu_fragment_container);
        // GONE rather than INVISIBLE, so the grid container takes no layout space.
        grid.setVisibility(View.GONE);
    }

    @Override
    public boolean handleKeyUp(KeyEvent keyEvent) {
        if (!isAdded()) {
            return false;
        }
        int keyCode = keyEvent.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK && isPaused()) {
            pushPlaybackControlsFragment(keyEvent);
            return true;
        }
        // Reached only when the paused check above did not consume the key; with the full guide
        // current, back falls through to the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && !(((MainUiController) uiFragmentInterface).currentFragment instanceof FullGuideFragment)) {
            ((MainUiController) uiFragmentInterface).popToHomeAndHide();
            TvBaseFragment liveFragment = TvBaseFragment.createForCategory("live");
            ((MainUiController) uiFragmentInterface).pushFragment(liveFragment, true);
            return true;
        }
        return super.handleKeyUp(keyEvent);
    }

    @Override
    public String getPageTitle() {
        return "TV Hospitality Menu";
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainUiController) uiFragmentInterface).hideUi();
    }

}
