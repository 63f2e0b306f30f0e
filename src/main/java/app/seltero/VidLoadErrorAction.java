/*
 * Handles a failed Vid load: the argument is cast to Throwable, its message is logged at error
 * level, and the activity shows its empty message instead of a list. An argument that is not a
 * Throwable throws ClassCastException.
 */
package app.seltero;

import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.mobile.seltero.SelteRoActivity;

import app.core.logging.Logger2;

import rx.functions.Action1;

public final class VidLoadErrorAction implements Action1 {
    public final SelteRoActivity activity;

    public VidLoadErrorAction(SelteRoActivity activity) {
        this.activity = activity;
    }

    @Override public void call(Object o) {
        Throwable throwable = (Throwable)o;
        Logger2.getInstance().log(SelteRoActivity.TAG, EventConstants.LogLevel.ERROR, "Error while loading vids {}", throwable.getMessage());
        activity.showEmptyMessage();
    }
}
