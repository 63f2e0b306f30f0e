/*
 * Routes the close button's click to the dialog's onBackPressed, so closing runs the same cancel
 * path as the back key.
 */
package app.ui.parental;

import android.view.View;

public final class ParentalBackClickListener implements View.OnClickListener {
    public final ParentalPinDialog dialog;

    public ParentalBackClickListener(ParentalPinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.onBackPressed();
    }
}
