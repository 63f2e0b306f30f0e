package app.shared.client.lib.mobile;

import com.symerex.client.connect.mobile.MessageWarden;

import e.a.a.a.b.state.StateAction;

/** A message is shown again while one is up: the popup on screen closes before the new one. */
public class ShowToShowAction extends StateAction {
    public final MessageWarden warden;

    public ShowToShowAction(MessageWarden warden) {
        this.warden = warden;
    }

    @Override
    public void run() {
        if (warden.stateMachine != null) {
            warden.stateMachine.dismiss();
            warden.stateMachine = null;
        }
    }
}
