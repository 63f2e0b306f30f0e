/*
 * First step of PIN setup. The user types a new PIN on the keypad; when the pin view reports an
 * entered PIN, the listener hides the keyboard and replaces this screen with ConfirmPinFragment.
 * The PIN travels under the argument key pinAdded, which PinEnteredListener reads back. Views and
 * the listener are wired in onCreateView, and onStart announces the title and message on
 * ANDROID_TV only.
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
import com.symerex.client.connect.core.util.DeviceType;
import com.symerex.client.connect.tv.settings.parental.TVCustomPinEditTextView;

import app.guide.ui.ContentUtils;
import app.tvcontroller.MainUiController;
import app.tvcontroller.StringUtils;
import app.tv.fragments.TvBaseFragment;

public class CreatePinFragment extends TvBaseFragment {
    public CustomPinEditTextView.OnPinEnteredListener pinListener;
    public TextView titleView;
    public TVCustomPinEditTextView pinInput;
    public TextView messageView;

    public CreatePinFragment() {
        // The anonymous listener reaches the fragment through CreatePinFragment.this. pinInput and
        // uiFragmentInterface are therefore read when a PIN arrives, after onCreateView has set
        // pinInput.
        this.pinListener = new CustomPinEditTextView.OnPinEnteredListener() {

            @Override
            public void onPinEntered(String pin) {
                ContentUtils.hideKeyboard(CreatePinFragment.this.pinInput);
                ConfirmPinFragment confirm = new ConfirmPinFragment();
                Bundle bundle = new Bundle();
                // This key must match the one PinEnteredListener reads. Under any other key,
                // Bundle.getCharSequence("pinAdded") returns null on the confirm screen.
                bundle.putCharSequence("pinAdded", pin);
                confirm.setArguments(bundle);
                ((MainUiController) CreatePinFragment.this.uiFragmentInterface).replaceUiFragment(confirm);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.keyHandlingEnabled = false;
        View view = layoutInflater.inflate(R.layout.create_pin_layout, viewGroup, false);
        this.titleView = (TextView)view.findViewById(R.id.title);
        this.messageView = (TextView)view.findViewById(R.id.message);
        this.pinInput = (TVCustomPinEditTextView)view.findViewById(R.id.pin);
        this.pinInput.populateKeypad(view);
        this.pinInput.setOnPinEnteredListener(this.pinListener);
        return view;
    }

    @Override
    public String getTitle() {
        return "Create PIN";
    }

    @Override
    public void onStart() {
        super.onStart();
        DeviceType androiddeviceType = AppManager.getDeviceType();
        if (androiddeviceType == DeviceType.ANDROID_TV) {
            // Title and message are joined with a comma into a single announcement. Other device
            // types get no announcement.
            AppManager.coreController.getAccessibilityHelper()
                    .announce(StringUtils.concat(this.titleView.getText(), ",", this.messageView.getText()));
        }
    }

}
