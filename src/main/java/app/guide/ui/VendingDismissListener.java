/*
 * When the dialog is dismissed, it runs the optional action it was given and then asks
 * VendingManager to refresh its config, logging completion and failure through the two shared
 * logger singletons.
 */
package app.guide.ui;

import android.content.DialogInterface;

import com.symerex.client.vending.VendingManager;

public final class VendingDismissListener implements DialogInterface.OnDismissListener {
    public final Runnable onDismissAction;

    public VendingDismissListener(Runnable runnable) {
        this.onDismissAction = runnable;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        Runnable runnable = this.onDismissAction;
        // A null action is allowed, and the refresh still starts.
        if (runnable != null) {
            runnable.run();
        }
        VendingManager.getInstance().getConfig().subscribe(VendingRefreshLogger.INSTANCE, VendingErrorLogger.INSTANCE);
    }
}
