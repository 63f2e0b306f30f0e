package app.parental.pin;

import app.shared.client.lib.core.epg.dma.DmaCheckerRegistry;
import app.ui.parental.ParentalPinDialog;

/**
 * Asks for the parental PIN for a content of the given rating; emits true once the right PIN is
 * entered and false when the user cancels. The application's DMA checker asks where one is
 * installed (the mobile app's), else the PIN dialog here.
 */
public final class ParentalPromptHandler implements rx.functions.Func1<String, rx.Single<Boolean>> {
    public final ParentalControlGate gate;

    public ParentalPromptHandler(ParentalControlGate gate) {
        this.gate = gate;
    }

    @Override
    public rx.Single<Boolean> call(final String rating) {
        if (DmaCheckerRegistry.checker != null) {
            return DmaCheckerRegistry.checker.checkAccess(rating, gate.activity);
        }
        return rx.Single.create(subscriber -> {
            ParentalPinDialog dialog = new ParentalPinDialog(gate.activity, new PinCallback() {
                @Override
                public void onCancel() {
                    subscriber.onSuccess(Boolean.FALSE);
                }

                @Override
                public void onSuccess() {
                    subscriber.onSuccess(Boolean.TRUE);
                }
            }, rating);
            dialog.show();
        });
    }
}
