/*
 * Asks for the parental PIN for a content rating and shows that rating in its description. On
 * mobile it switches the owner activity to user portrait while open, and restores the earlier
 * orientation when dismissed through onBackPressed, which the close button also reaches. Entered
 * PINs are checked by parentalControlsUseCase with pinOverlayListener, and a cancel reaches the
 * PinCallback as onCancel.
 */
package app.ui.parental;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.google.common.collect.ImmutableMap;

import app.tvcontroller.StringUtils;
import app.parental.pin.PinCallback;
import app.di.AppComponent2;
import app.dictionary.StringDictionary;

public class ParentalPinDialog extends PinBaseDialog {

    /**
     * Orientation the owner activity requested before initViews switched it; it is set only on
     * mobile.
     */
    public int savedOrientation;
    public rx.functions.Action0 pinOverlayListener;
    public PinCallback callback;
    public String contentRating;

    public ParentalPinDialog(Activity parent, PinCallback callback, String contentRating) {
        super(parent);
        setOwnerActivity(parent);
        this.callback = callback;
        this.contentRating = contentRating;
    }

    @Override
    public void checkPin(String pin) {
        // The returned subscription goes to setSubscription; pinOverlayListener is created only at
        // the end of onCreate.
        setSubscription(parentalControlsUseCase.checkPin(pin, pinOverlayListener));
    }

    @Override
    public void initViews() {
        super.initViews();

        if (AppManager.isMobile() && getOwnerActivity() != null) {
            // Saved before switching so that onBackPressed can restore it.
            savedOrientation = getOwnerActivity().getRequestedOrientation();
            getOwnerActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }

        StringDictionary stringDictionary = ((AppComponent2.ApiComponent) AppManager.dependencies).getSharedStore();
        // Accessibility label made of the title text and the heading text, separated by a space.
        String title = stringDictionary.getText(R.string.parental_check_title) + " " + stringDictionary.getText(R.string.accessibility_heading);
        parentalCheckTitleTextView.setContentDescription(title);

        Drawable outerDrawable = spinner.getIndeterminateDrawable();
        outerDrawable.setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), R.color.indeterminate_spinner_tint), PorterDuff.Mode.MULTIPLY);

        TextView parentalControlText = (TextView) findViewById(R.id.parental_rating_pin_overlay_text);
        // A blank rating hides the description; otherwise {CONTENT_RATING} in the dictionary text
        // is replaced with the rating.
        if (StringUtils.isNotBlank(contentRating)) {
            String parental = stringDictionary.replaceTokens(R.string.parental_check_description,
                    ImmutableMap.of("{CONTENT_RATING}", contentRating));
            parentalControlText.setText(parental);
        } else {
            parentalControlText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupCloseButton() {
        findViewById(R.id.close_parental_control).setOnClickListener(new ParentalBackClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // Restores the orientation and tells the callback of the cancel before the base dialog
        // handles back.
        hideSpinner();
        if (AppManager.isMobile() && getOwnerActivity() != null) {
            getOwnerActivity().setRequestedOrientation(savedOrientation);
        }
        if (callback != null) {
            callback.onCancel();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks up its views.
        this.setContentView(R.layout.parental_pin);
        initViews();
        pinOverlayListener = new PinOverlayListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus returns to the PIN field each time the window regains focus.
        if (hasFocus) {
            pinEntryView.inputField.requestFocus();
        }
    }

    @Override
    public String getScreenName() {
        return "PIN Challenge";
    }
}
