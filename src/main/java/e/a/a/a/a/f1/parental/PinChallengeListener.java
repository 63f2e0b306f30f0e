package e.a.a.a.a.f1.parental;

import com.symerex.client.connect.core.parental.CustomPinEditTextView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The PIN typed on the PIN overlay: checked against the profile's PIN; a right one passes the
 * challenge (the overlay's success callback), a wrong one is reported and may be typed again.
 */
public final class PinChallengeListener implements CustomPinEditTextView.OnPinEnteredListener {
    public final PinOverlayFragment overlay;

    public PinChallengeListener(PinOverlayFragment overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onPinEntered(String pin) {
        overlay.showSpinner();
        overlay.parentalControlsUseCase.repository.verifyPin(pin)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean valid) {
                        overlay.hideSpinner();
                        if (Boolean.TRUE.equals(valid)) {
                            overlay.successCallback.call();
                        } else {
                            overlay.onPinIncorrect();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        overlay.hideSpinner();
                        overlay.onServerError(error);
                    }
                });
    }
}
