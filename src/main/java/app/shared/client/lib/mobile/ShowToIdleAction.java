/*
 * A state-machine action for the warden's return to idle. It writes one debug log line and changes
 * no state.
 */
package app.shared.client.lib.mobile;

import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.mobile.MessageWarden;

import app.core.logging.Logger2;
import e.a.a.a.b.state.StateAction;
import e.a.a.a.b.state.StateMachine;

/** The message is up (or could not show); the warden goes back to waiting. */
public class ShowToIdleAction extends StateAction {
    public final MessageWarden warden;

    public ShowToIdleAction(MessageWarden warden) {
        this.warden = warden;
    }

    @Override
    public void run() {
        // The logged flag is true only when a popup exists and reports itself showing. A null
        // popup logs false.
        Logger2.getInstance().log(StateMachine.TAG, EventConstants.LogLevel.DEBUG,
                "MessageWarden back to idle, popup showing: {}",
                warden.stateMachine != null && warden.stateMachine.isShowing());
    }
}
