/*
 * Screen that hosts ProfileImagesFragment2, the image grid pushed from ProfileDetailsFragment when
 * its avatar is activated. It inflates the layout and moves accessibility focus to the title when
 * accessibility is on. It then adds the grid as a tagged child, or reuses one already present.
 * Back key-ups hide the controller spinner before the base class handles them.
 */
package e.a.a.a.a.f1.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;

import app.tvcontroller.TvControllerFragment;
import app.tv.fragments.TvBaseFragment;
import app.content.util.ContentUtils;

import androidx.fragment.app.FragmentManager;

public class ProfileImagesFragment extends TvBaseFragment {

    @Override
    public boolean handleKeyUp(KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            ((TvControllerFragment)channelInterface).hideSpinner();
        }
        return super.handleKeyUp(keyEvent);
    }

    @Override
    public String getScreenName() {
        return "Select Profile Image";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initialized = true;
        keyHandlingEnabled = false;
        return inflater.inflate(R.layout.tv_full_view_profile_images_fragment, container, false);
    }

    @Override
    @SuppressLint("CommitTransaction")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TextView title = view.findViewById(R.id.select_profile_image_title);
        if (AppManager.coreController.getAccessibilityHelper().isAccessibilityEnabled()) {
            title.setFocusable(true);
            title.requestFocus();
            ContentUtils.requestAccessibilityFocus(title);
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        ProfileImagesFragment2 images = (ProfileImagesFragment2) fragmentManager.findFragmentByTag("profileImagesFragment");
        // A new grid receives the navigation and controller references before its transaction is
        // committed. An existing child found by tag has them reassigned as well, so in both
        // branches the child points at this screen's current uiFragmentInterface and
        // channelInterface.
        if (images == null) {
            images = new ProfileImagesFragment2();
            images.navigator = uiFragmentInterface;
            images.callbacks = channelInterface;
            fragmentManager.beginTransaction().replace(
                R.id.profile_images_fragment_container,
                images,
                "profileImagesFragment").commit();
        } else {
            images.navigator = uiFragmentInterface;
            images.callbacks = channelInterface;
        }
    }
}
