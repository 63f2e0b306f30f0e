/*
 * Shows the parental PIN dialog for a content rating and reports the outcome through a Single
 * emitter. BooleanCallbackAdapter, built with dmaChecker, turns the dialog's result into that
 * emitter's value.
 */
package app.playback.controls2;

import android.app.Activity;
import android.app.Dialog;

import app.overlay.InfoOverlayManager;
import app.ui.parental.ParentalPinDialog;

import java.lang.ref.WeakReference;

public final class ShowParentalDialogAction implements rx.functions.Action1 {
    public final DmaCheckerImpl dmaChecker;
    public final Activity activity;
    public final String contentRating;

    public ShowParentalDialogAction(DmaCheckerImpl dmaChecker, Activity activity, String contentRating) {
        this.dmaChecker = dmaChecker;
        this.activity = activity;
        this.contentRating = contentRating;
    }

    @Override
    public final void call(Object obj) {
        DmaCheckerImpl dmaChecker = this.dmaChecker;
        Activity activity = this.activity;
        String contentRating = this.contentRating;
        rx.SingleEmitter subscriber = (rx.SingleEmitter) obj;
        InfoOverlayManager overlayManager = InfoOverlayManager.INSTANCE;
        BooleanCallbackAdapter pinCallback = new BooleanCallbackAdapter(dmaChecker, subscriber);
        // Only one dialog at a time: if one is already showing, the request ends as if cancelled.
        if (!overlayManager.isDialogShowing()) {
            // dismissDialog is called on whatever the overlay manager tracked before. The manager
            // then holds the new dialog only through a weak reference, so its tracking does not
            // keep the dialog reachable.
            Dialog dialog = new ParentalPinDialog(activity, pinCallback, contentRating);
            overlayManager.dismissDialog();
            overlayManager.dialogRef = new WeakReference<>(dialog);
            dialog.show();
        } else {
            subscriber.onSuccess(Boolean.FALSE);
        }
    }
}
