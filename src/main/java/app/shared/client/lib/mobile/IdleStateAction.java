/*
 * A state-machine action for the warden's idle state that only writes a debug log line and changes
 * nothing.
 */
package app.shared.client.lib.mobile;

import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.mobile.MessageWarden;

import app.core.logging.Logger2;
import e.a.a.a.b.state.StateAction;
import e.a.a.a.b.state.StateMachine;

/** The warden waits: it logs how many messages are still pending. */
public class IdleStateAction extends StateAction {
    public final MessageWarden warden;

    public IdleStateAction(MessageWarden warden) {
        this.warden = warden;
    }

    @Override
    public void run() {
        // The placeholder takes the size of the warden's pending messages at the moment the action
        // runs.
        Logger2.getInstance().log(StateMachine.TAG, EventConstants.LogLevel.DEBUG,
                "MessageWarden idle, pending messages: {}", warden.pendingMessages.size());
    }
}
