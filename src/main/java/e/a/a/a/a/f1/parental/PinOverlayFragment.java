/*
 * Shows a PIN challenge over playback. onStart pauses the shared media controller and turns auto
 * resume off; onDestroy plays again and turns auto resume back on. The entered PIN goes to
 * PinChallengeListener, and successCallback wraps ParentalSuccessCallback. Back or menu reports
 * cancel to dismissCallback. If contentRating is set before onViewCreated, it is substituted into
 * the message.
 */
package e.a.a.a.a.f1.parental;

import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.parental.CustomPinEditTextView;
import com.google.common.collect.ImmutableMap;
import com.symerex.client.connect.tv.settings.parental.TVCustomPinEditTextView;

import app.parental.pin.PinCallback;
import app.playback.MediaSessionHolder;
import app.playback.session.CustomActionSender;
import app.dictionary.StringDictionary;
import app.tvcontroller.StringUtils;

public class PinOverlayFragment extends ParentalControlsFragment {
    /**
     * Must be set by whoever shows the overlay, before a back or menu key or a success. Both paths
     * call it directly.
     */
    public PinCallback dismissCallback;
    /**
     * Read from MediaSessionHolder in onStart and kept, so that onDestroy resumes the same
     * controller it paused.
     */
    public MediaControllerCompat mediaController;
    public TextView titleView;
    public CustomPinEditTextView.OnPinEnteredListener pinListener;
    /**
     * When null, the layout's default message text is left in place.
     */
    public String contentRating;
    public TextView messageView;
    /**
     * Created in onCreateView and wrapping this fragment. It pops the UI and then reports success.
     */
    public rx.functions.Action0 successCallback;

    public PinOverlayFragment() {
        this.pinListener = new PinChallengeListener(this);
    }

    @Override
    public boolean handleKeyUp(KeyEvent keyEvent) {
        // Back and menu cancel the PIN challenge
        if (keyEvent.getKeyCode() != 4 && keyEvent.getKeyCode() != 82) {
            return super.handleKeyUp(keyEvent);
        }
        // Cancel is reported first. The base class still handles the key, and its result is
        // returned for every key.
        this.dismissCallback.onCancel();
        return super.handleKeyUp(keyEvent);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.keyHandlingEnabled = false;
        this.successCallback = new ParentalSuccessCallback(this);
        return layoutInflater.inflate(R.layout.pin_enforcement_overlay, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mediaController.getTransportControls().play();
        CustomActionSender.sendAutoResumeAction(this.mediaController, true);
    }

    @Override
    public void onStart() {
        super.onStart();
        MediaSessionHolder holder = MediaSessionHolder.getInstance();
        this.mediaController = holder.mediaController;
        // Pausing and turning auto resume off go together. onDestroy undoes both in the same
        // order.
        this.mediaController.getTransportControls().pause();
        CustomActionSender.sendAutoResumeAction(this.mediaController, false);
        AppManager.coreController.getAccessibilityHelper()
                .announce(StringUtils.concat(this.titleView.getText(), ",", this.messageView.getText()));
    }

    @Override
    public String getTitle() {
        return "PIN Challenge";
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.titleView = (TextView)view.findViewById(R.id.pin_enforcement_overlay_title);
        this.messageView = (TextView)view.findViewById(R.id.pin_enforcement_overlay_msg);
        String rating = this.contentRating;
        if (rating != null) {
            StringDictionary stringDictionary = StringDictionary.getInstance();
            int identifier = R.string.parental_check_description;
            // The {CONTENT_RATING} token in the dictionary text is replaced by the rating. For
            // example, rating 12 appears wherever the token stands.
            this.messageView.setText(stringDictionary.replaceTokens(identifier, ImmutableMap.of("{CONTENT_RATING}", rating)));
        }

        this.pinEntryView = (TVCustomPinEditTextView)view.findViewById(R.id.pin_enforcement_overlay_txt);
        this.pinEntryView.populateKeypad(view);
        this.pinEntryView.setOnPinEnteredListener(this.pinListener);
        this.initUseCase();
    }
}
