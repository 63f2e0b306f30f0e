/*
 * Shows the parental-control menu with three items (restricted mature content, change PIN and
 * forgot PIN) and routes clicks on them. onViewCreated binds the views and attaches one shared
 * click listener. onStart reads the active profile to show whether parental controls are on and,
 * on Android TV, speaks the title. onResume puts focus back on the last clicked item. That works
 * because the click listener records the clicked view's id in focusedViewId before navigating
 * away.
 */
package e.a.a.a.a.f1.parental;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.ui.AnimatedTextView;
import com.symerex.client.connect.core.util.DeviceType;
import com.symerex.client.rest.data.Profile;

import app.content.util.ContentUtils;
import app.dictionary.StringDictionary;
import app.tvcontroller.MainUiController;
import app.tvcontroller.StringUtils;
import app.tv.fragments.TvBaseFragment;

public class ParentalControlOptionsFragment extends TvBaseFragment {
    public AnimatedTextView restrictedContentView;
    public AnimatedTextView changePinView;
    public AnimatedTextView forgotPinView;
    public TextView statusText;
    public TextView titleText;
    /**
     * Starts on the restricted-content item, so the first resume focuses it; each click overwrites
     * it with the clicked view's id.
     */
    public int focusedViewId = R.id.restricted_mature_content_txt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        keyHandlingEnabled = false;
        return inflater.inflate(R.layout.parental_control_options_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // If no view with this id is in the layout, findViewById returns null and focus
        // restoration is skipped.
        final View itemFocused = getView().findViewById(focusedViewId);

        if (itemFocused != null) {
            itemFocused.requestFocus();
            ContentUtils.requestAccessibilityFocus(itemFocused);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // titleText is already bound here, because onViewCreated runs before onStart in the
        // fragment lifecycle.
        if (AppManager.getDeviceType() == DeviceType.ANDROID_TV) {
            AppManager.coreController.getSpeechHelper().speak(titleText.getText().toString());
        }

        // Set the status text based on if parental controls are enabled or disabled
        final Profile profile = ProfileManager.getInstance().getActiveProfile();
        // With no active profile, the status text keeps its layout value and the item's content
        // description is left unchanged.
        if (profile != null) {
            if (profile.account.parental_control_enabled) {
                statusText.setText(StringDictionary.getInstance().getText(R.string.parental_status_on_title));
            } else {
                statusText.setText(StringDictionary.getInstance().getText(R.string.parental_status_off_title));
            }

            // Builds the item's description as its text, a comma, then the on or off status, so
            // both are read out together.
            restrictedContentView.setContentDescription(StringUtils.concat(restrictedContentView.getText(), ",", statusText.getText()));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The casts rely on the layout declaring these ids with these view types; a different type
        // throws ClassCastException.
        restrictedContentView = (AnimatedTextView) view.findViewById(R.id.restricted_mature_content_txt);
        changePinView = (AnimatedTextView) view.findViewById(R.id.change_pin_txt);
        forgotPinView = (AnimatedTextView) view.findViewById(R.id.forgot_pin_txt);
        statusText = (TextView) view.findViewById(R.id.restricted_mature_content_status);
        titleText = (TextView) view.findViewById(R.id.parent_controls_title_txt);

        // One listener serves all three items and tells them apart by comparing the clicked view
        // against each field.
        restrictedContentView.setOnClickListener(clickListener);
        changePinView.setOnClickListener(clickListener);
        forgotPinView.setOnClickListener(clickListener);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);

            // Saved before navigating so that onResume can refocus this item when the user comes
            // back.
            focusedViewId = v.getId();

            if (v == restrictedContentView) {
                ((MainUiController) uiFragmentInterface).pushFragment(new ParentalToggleFragment(), true);
            } else if (v == changePinView) {
                ((MainUiController) uiFragmentInterface).pushFragment(new ChangePinFragment(), true);
            } else if (v == forgotPinView) {
                // Forgot PIN shows an alert over this screen instead of pushing a fragment, and
                // the alert's listener gets this fragment as its owner.
                ContentUtils.showForgotPinAlert(getActivity(), new ForgotPinListener(ParentalControlOptionsFragment.this));
            }
        }
    };

    @Override
    public String getTitle() {
        return "Parental Controls";
    }
}
