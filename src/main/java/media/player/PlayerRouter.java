package media.player;

import android.content.DialogInterface;

import rx.functions.Action0;

/**
 * What follows the player's "start over expired" alert: the action to run once the user has
 * acknowledged it, and whether the alert is up, so that only one shows.
 */
public final class PlayerRouter {
    /** Run when the alert's OK is pressed (then cleared). */
    public static Action0 pendingAction;
    public static boolean isAlertShowing;

    private PlayerRouter() {
    }

    /** The alert's OK: runs the pending action. */
    public static final class OkAction implements Action0 {
        public static final OkAction INSTANCE = new OkAction();

        @Override
        public void call() {
            Action0 action = pendingAction;
            pendingAction = null;
            if (action != null) {
                action.call();
            }
        }
    }

    /** The alert is gone: another may show. */
    public static final class DismissAction implements DialogInterface.OnDismissListener {
        public static final DismissAction INSTANCE = new DismissAction();

        @Override
        public void onDismiss(DialogInterface dialog) {
            isAlertShowing = false;
        }
    }
}
