/*
 * Second step of PIN setup, where the user enters the new PIN again. PinEnteredListener compares
 * it with the pinAdded argument stored by CreatePinFragment: a match is passed to the use case's
 * confirmPin, and a mismatch ends up back at creation. Back also returns to creation. Views are
 * bound in onCreateView, so both onStart's announcement and the use-case setup in onViewCreated
 * find them ready. onPinEntryStarted shows the PIN-updated alert, handled by PinUpdatedListener.
 */
package e.a.a.a.a.f1.parental;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.parental.CustomPinEditTextView;
import com.symerex.client.connect.tv.settings.parental.TVCustomPinEditTextView;

import app.alert2.AlertBuilder;
import app.alert2.InfoAlert;
import app.tvcontroller.MainUiController;
import app.tv.fragments.UiFragmentInterface;

public class ConfirmPinFragment extends ParentalControlsFragment {
    public CustomPinEditTextView.OnPinEnteredListener pinListener;
    public TextView titleView;

    public ConfirmPinFragment() {
        this.pinListener = (CustomPinEditTextView.OnPinEnteredListener)new PinEnteredListener((ConfirmPinFragment)this);
    }

    /**
     * The base class is never consulted here. Back replaces this screen with a fresh
     * CreatePinFragment, and every other key returns false.
     */
    @Override
    public boolean handleKeyUp(KeyEvent keyEvent) {
        // Back returns to the create PIN screen
        boolean isBack = keyEvent.getKeyCode() == 4;
        if (isBack) {
            UiFragmentInterface uiFragmentInterface = this.uiFragmentInterface;
            CreatePinFragment createPinFragment = new CreatePinFragment();
            ((MainUiController)uiFragmentInterface).replaceUiFragment(createPinFragment);
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.keyHandlingEnabled = false;
        // Unlike ChangePinFragment, this class binds the title, pin view and keypad here, before
        // super.onViewCreated runs.
        View view = layoutInflater.inflate(R.layout.pin_confirmation_layout, viewGroup, false);
        this.titleView = (TextView)view.findViewById(R.id.pin_confirmation_page_title);
        this.pinEntryView = (TVCustomPinEditTextView)view.findViewById(R.id.pin);
        this.pinEntryView.populateKeypad(view);
        this.pinEntryView.setOnPinEnteredListener(this.pinListener);
        return view;
    }

    @Override
    public String getTitle() {
        return "Confirm PIN";
    }

    @Override
    public void onStart() {
        super.onStart();
        AppManager.coreController.getAccessibilityHelper().announce(this.titleView.getText().toString());
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.initUseCase();
    }

    @Override
    public void onPinEntryStarted() {
        PinUpdatedListener pinUpdatedListener = new PinUpdatedListener((ConfirmPinFragment)this);
        AlertBuilder builder = new InfoAlert.Builder();
        builder.titleId = R.string.pin_updated_title;
        builder.messageId = R.string.pin_updated_alert_message;
        builder.fromDeeplink = true;
        builder.buttonListener = pinUpdatedListener;
        builder.show(this.getActivity());
    }
}
