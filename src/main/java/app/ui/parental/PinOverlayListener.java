package app.ui.parental;

import rx.functions.Action0;

/**
 * Runs when the PIN challenge's PIN is right: the caller is told of the success and the dialog
 * closes.
 */
public final class PinOverlayListener implements Action0 {
    public final ParentalPinDialog dialog;

    public PinOverlayListener(ParentalPinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void call() {
        if (dialog.callback != null) {
            dialog.callback.onSuccess();
        }
        dialog.dismiss();
    }
}
