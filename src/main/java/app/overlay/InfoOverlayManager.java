/*
 * Keeps at most one dialog on screen through the shared INSTANCE: showing a PIN dialog or a
 * content info overlay first dismisses whatever dialog is held, then stores the new one. The
 * dialog is held by a WeakReference, so this class does not keep it alive; once it is collected,
 * dismissDialog and isDialogShowing treat it as absent.
 */
package app.overlay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;

import app.core.analytics.ScreenViewTracker;
import e.a.a.a.d.seriesdetail.StatusBarLayoutListener;
import e.a.a.a.d.seriesdetail.ContentInfoPresenter;
import app.ui.parental.CreatePinDialog;
import app.ui.parental.ParentalPinDialog;
import app.ui.widget.BaseDialog;

import java.lang.ref.WeakReference;

public final class InfoOverlayManager {
    public static InfoOverlayManager INSTANCE = new InfoOverlayManager();
    public WeakReference<Dialog> dialogRef;

    public void dismissDialog() {
        if (dialogRef != null && dialogRef.get() != null && dialogRef.get().isShowing()) {
            dialogRef.get().dismiss();
        }
    }

    public boolean isDialogShowing() {
        // Reports true only for a showing ParentalPinDialog; a showing info overlay yields false.
        return dialogRef != null && dialogRef.get() != null &&
                dialogRef.get().isShowing() && dialogRef.get() instanceof ParentalPinDialog;
    }

    /* Shows Create-Enter Pin dialogs */
    public void showDialog(Activity activity) {
        Dialog dialog = new CreatePinDialog(activity);
        // Display the dialog to enter or set the pin.
        dismissDialog();
        dialogRef = new WeakReference<>(dialog);
        dialog.show();
    }

    public void showInfoOverlay(Context context, ContentData contentData, View anchor) {
        // Null content makes the call a no-op, so the current dialog stays up.
        if (contentData == null) {
            return;
        }

        Dialog dialog = new BaseDialog(context);
        // The anchor must be a ViewGroup or this cast throws; it only supplies layout parameters,
        // since the inflated view is not attached to it.
        ViewGroup rootView = (ViewGroup)anchor;
        View contentLayout = LayoutInflater.from(context).inflate(R.layout.content_info_overlay, rootView, false);
        ContentInfoPresenter.ContentInfoViewHolder holder = new ContentInfoPresenter.ContentInfoViewHolder(contentLayout);
        dialog.setContentView(contentLayout);

        // Setup the presenter
        ContentInfoPresenter presenter = new ContentInfoPresenter();
        presenter.presenter.bindContentInfo(holder, contentData);

        // Finish updating the overlay once its views have been laid out.
        ViewTreeObserver treeObserver = holder.infoLayout.getViewTreeObserver();
        treeObserver.addOnGlobalLayoutListener(new StatusBarLayoutListener(presenter, holder, context));

        // Replace any dialog that is currently shown
        dismissDialog();
        dialogRef = new WeakReference<>(dialog);
        dialog.show();
        ScreenViewTracker.trackScreenView("Info Overlay");
    }
}
