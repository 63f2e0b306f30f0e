/*
 * Screen that asks for the parental PIN before turning parental controls on or off. onCreateView
 * creates the subscriber that receives the result. onViewCreated binds the views and the keypad,
 * attaches the PIN listener and calls initUseCase. onStart picks the enable or disable wording
 * from the active profile's current setting and, on Android TV, speaks it. Entering a PIN passes
 * it, together with the subscriber, to parentalControlsUseCase.submitPin.
 */
package e.a.a.a.a.f1.parental;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.parental.CustomPinEditTextView;
import com.symerex.client.connect.core.util.DeviceType;
import com.symerex.client.connect.tv.settings.parental.TVCustomPinEditTextView;
import com.symerex.client.rest.data.Profile;

import app.dictionary.StringDictionary;
import app.tvcontroller.StringUtils;

public class ParentalToggleFragment extends ParentalControlsFragment {
    public TextView titleText;
    public TextView descriptionText;
    public rx.functions.Action0 presenterSubscriber;

    public CustomPinEditTextView.OnPinEnteredListener pinEnteredListener = new CustomPinEditTextView.OnPinEnteredListener() {
        @Override
        public void onPinEntered(String pin) {
            // presenterSubscriber is assigned in onCreateView, which runs before the keypad
            // exists, so a PIN can only arrive once it is set.
            parentalControlsUseCase.submitPin(pin, presenterSubscriber);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        keyHandlingEnabled = false;
        // Created ahead of onViewCreated, so the PIN listener always has a subscriber to hand
        // over.
        presenterSubscriber = new ParentalToggleSubscriber(this);
        return inflater.inflate(R.layout.parental_control_toggle_fragment, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        Profile profile = ProfileManager.getInstance().getActiveProfile();
        StringDictionary stringDictionary = StringDictionary.getInstance();

        if (profile != null) {
            // The text offers the opposite of the current state: when controls are enabled it
            // shows the disable wording, and when they are disabled it shows the enable wording.
            if (profile.account.parental_control_enabled) {
                titleText.setText(stringDictionary.getText(R.string.disable_parental_controls_title));
                descriptionText.setText(stringDictionary.getText(R.string.disable_parental_controls_description));
            } else {
                titleText.setText(stringDictionary.getText(R.string.enable_parental_controls_title));
                descriptionText.setText(stringDictionary.getText(R.string.enable_parental_controls_description));
            }
        }

        if (AppManager.getDeviceType() == DeviceType.ANDROID_TV) {
            // Reads the text back from the views, so it matches what was just set, or the layout
            // text when there is no active profile.
            AppManager.coreController.getSpeechHelper().speak(StringUtils.concat(titleText.getText(), ",", descriptionText.getText()));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleText = (TextView) view.findViewById(R.id.txt_parental_control_title);
        descriptionText = (TextView) view.findViewById(R.id.txt_parental_control_msg);
        pinEntryView = (TVCustomPinEditTextView) view.findViewById(R.id.parental_control_pin_txt);

        // The keypad is populated from the whole fragment view before the listener is attached.
        pinEntryView.populateKeypad(view);
        pinEntryView.setOnPinEnteredListener(pinEnteredListener);

        // Called last, once pinEntryView and its listener are in place.
        initUseCase();
    }

    @Override
    public String getTitle() {
        return "Toggle Parental Controls";
    }
}
