package e.a.a.a.a.playback;

import app.parental.pin.PinCallback;
import rx.SingleEmitter;

/** Hands the PIN overlay's answer to the prompt's subscriber: true when passed, false when cancelled. */
public final class PinEntryListener implements PinCallback {
    public final ParentalPinPrompter prompter;
    public final SingleEmitter<Boolean> emitter;

    @SuppressWarnings("unchecked")
    public PinEntryListener(ParentalPinPrompter prompter, SingleEmitter emitter) {
        this.prompter = prompter;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess() {
        emitter.onSuccess(Boolean.TRUE);
    }

    @Override
    public void onCancel() {
        emitter.onSuccess(Boolean.FALSE);
    }
}
