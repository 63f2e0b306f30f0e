/*
 * Bridges a PIN prompt to an rx single: a successful PIN emits true and a cancelled prompt emits
 * false, so the single always completes with a boolean.
 */
package app.playback.controls2;

import app.parental.pin.PinCallback;

public class BooleanCallbackAdapter implements PinCallback {
  public final rx.SingleEmitter callback;

  public BooleanCallbackAdapter(DmaCheckerImpl dmaCheckerImpl, rx.SingleEmitter callback) {
    this.callback = callback;
  }

  @Override
  public void onSuccess() {
    callback.onSuccess(true);
  }

  @Override
  public void onCancel() {
    callback.onSuccess(false);
  }
}
