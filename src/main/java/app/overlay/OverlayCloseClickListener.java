/*
 * Closes the dialog the shared overlay manager currently holds when the view is clicked; if none
 * is showing, the click does nothing.
 */
package app.overlay;

import android.view.View;

public final class OverlayCloseClickListener implements View.OnClickListener {
    public final InfoOverlayManager manager;

    public OverlayCloseClickListener(InfoOverlayManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        manager.dismissDialog();
    }
}
