/*
 * Callback reporting one of two outcomes: cancellation or success.
 */
package app.parental.pin;

public interface PinCallback {
    void onCancel();

    void onSuccess();
}
