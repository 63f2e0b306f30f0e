/*
 * Asks for the current PIN before the user may set a new one. The pin view is bound in
 * onViewCreated after the base setup, given CurrentPinEnteredListener, and followed by
 * initUseCase. onPinValid then swaps this screen for PIN creation, and onStart announces the page
 * title for accessibility.
 */
package e.a.a.a.a.f1.parental;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.parental.CustomPinEditTextView;
import com.symerex.client.connect.tv.settings.parental.TVCustomPinEditTextView;

import app.guide.ui.ContentUtils;
import app.tvcontroller.MainUiController;
import app.tv.fragments.UiFragmentInterface;

public class ChangePinFragment extends ParentalControlsFragment {
    public TextView titleView;
    /**
     * Built in the constructor so that it already exists when onViewCreated attaches it to the pin
     * view.
     */
    public CustomPinEditTextView.OnPinEnteredListener pinListener;

    public ChangePinFragment() {
        this.pinListener = new CurrentPinEnteredListener(this);
    }

    @Override
    public void onPinValid() {
        // Switches to PIN creation with replaceUiFragment, where the settings menu uses
        // pushFragment for its screens.
        UiFragmentInterface uiFragmentInterface = this.uiFragmentInterface;
        CreatePinFragment createPinFragment = new CreatePinFragment();
        ((MainUiController)uiFragmentInterface).replaceUiFragment(createPinFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        this.initialized = false;
        this.keyHandlingEnabled = false;
        return inflater.inflate(R.layout.tv_full_view_update_pin_fragment, container, false);
    }

    @Override
    public String getTitle() {
        return "Change PIN";
    }

    @Override
    public void onStart() {
        super.onStart();
        // titleView is assigned in onViewCreated, which the fragment lifecycle runs before
        // onStart, so it is set by the time it is read here.
        AppManager.coreController.getAccessibilityHelper().announce(this.titleView.getText().toString());
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.titleView = (TextView)view.findViewById(R.id.change_pin_page_title);
        // pinEntryView is a base-class field. populateKeypad is given the whole fragment view, so
        // the keypad keys come from this layout.
        this.pinEntryView = (TVCustomPinEditTextView)view.findViewById(R.id.pin);
        this.pinEntryView.populateKeypad(view);
        this.pinEntryView.setOnPinEnteredListener(this.pinListener);
        this.initUseCase();
        ContentUtils.hideKeyboard(this.pinEntryView);
    }
}
