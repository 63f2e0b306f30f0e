/*
 * Checks the typed current PIN through the fragment's parental repository. The spinner shows while
 * verifyPin runs, the answer is observed on the main thread, and each outcome hides the spinner
 * before calling back into the fragment.
 */
package e.a.a.a.a.f1.parental;

import com.symerex.client.connect.core.parental.CustomPinEditTextView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The current PIN typed on the change-PIN screen: a right one leads on to creating the new PIN
 * (onPinValid), a wrong one is reported.
 */
public final class CurrentPinEnteredListener implements CustomPinEditTextView.OnPinEnteredListener {
    public final ChangePinFragment fragment;

    public CurrentPinEnteredListener(ChangePinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPinEntered(String pin) {
        fragment.showSpinner();
        // Callbacks touch the fragment's views, so they run on the main thread; a null or false
        // answer counts as a wrong PIN.
        fragment.parentalControlsUseCase.repository.verifyPin(pin)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean valid) {
                        fragment.hideSpinner();
                        if (Boolean.TRUE.equals(valid)) {
                            fragment.onPinValid();
                        } else {
                            fragment.onPinIncorrect();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        // A failed check goes to the server-error handler, not to the wrong-PIN
                        // path.
                        fragment.hideSpinner();
                        fragment.onServerError(error);
                    }
                });
    }
}
