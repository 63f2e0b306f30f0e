/*
 * Each time the delete profile dialog is shown, records it as a screen view with the tracker and
 * as a ViewedScreenEvent on the logger's event bus.
 */
package profile.ui.delete;

import android.app.Dialog;

import app.core.analytics.ScreenViewTracker;
import app.core.logging.Logger2;
import app.alert2.BaseAlert;

import com.symerex.client.connect.core.log.event.screen.ViewedScreenEvent;

/*
 * Tracks the delete profile dialog as a viewed screen
 */
public final class DeleteProfileDialogShown implements BaseAlert.ShowListener {
    public static final DeleteProfileDialogShown INSTANCE = new DeleteProfileDialogShown();

    @Override
    public final void onShow(Dialog dialog) {
        String tag = ProfilePresenter.TAG;
        ScreenViewTracker.trackScreenView("Delete Profile");
        Logger2.getInstance().eventBus.events.onNext(new ViewedScreenEvent("Delete Profile"));
    }
}
