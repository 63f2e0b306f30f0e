package app.shared.client.lib.mobile;

import com.symerex.client.connect.mobile.MessageWarden;

import e.a.a.a.b.state.StateAction;

/**
 * Leaving the show state: a popup whose activity is gone is dropped, so the next show builds a
 * fresh one.
 */
public class ShowExitAction extends StateAction {
    public final MessageWarden warden;

    public ShowExitAction(MessageWarden warden) {
        this.warden = warden;
    }

    @Override
    public void run() {
        if (warden.stateMachine != null && !warden.stateMachine.isShowing()) {
            warden.stateMachine = null;
        }
    }
}
