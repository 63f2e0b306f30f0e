/*
 * Runs when the overlay's PIN challenge succeeds. It first pops the overlay's UI stack and only
 * then reports success through the overlay's dismissCallback.
 */
package e.a.a.a.a.f1.parental;

import app.tvcontroller.MainUiController;

public final class ParentalSuccessCallback implements rx.functions.Action0 {
    public final PinOverlayFragment overlay;

    public ParentalSuccessCallback(PinOverlayFragment pinOverlayFragment) {
        this.overlay = pinOverlayFragment;
    }

    @Override
    public final void call() {
        PinOverlayFragment fragment = this.overlay;
        ((MainUiController)fragment.uiFragmentInterface).doPop(true);
        fragment.dismissCallback.onSuccess();
    }
}
