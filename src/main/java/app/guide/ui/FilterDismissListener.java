/*
 * Dialog dismiss listener that clears the FilterManager's progress dialog reference, so the
 * dismissed dialog is not held or dismissed again.
 */
package app.guide.ui;

import android.content.DialogInterface;

public final class FilterDismissListener implements android.content.DialogInterface.OnDismissListener {

    public final FilterManager owner;

    public FilterDismissListener(FilterManager manager) {
        this.owner = manager;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {

        owner.progressDialog = null;
    }
}
