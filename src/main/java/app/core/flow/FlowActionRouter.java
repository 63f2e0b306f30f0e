package app.core.flow;

import com.symerex.client.connect.core.flow.FlowAction;

import app.tvcontroller.deeplink.TvFlowActionHandler;

/**
 * Routes a deep link's flow action (TvControllerFragment.handleDeepLink picks the handler's
 * method by the action and its targets) and remembers the last action routed.
 */
public class FlowActionRouter {
    public static final String TAG = "FlowActionRouter";
    public final TvFlowActionHandler actionHandler;
    public FlowAction lastAction;

    public FlowActionRouter(TvFlowActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    /** Whether a fast forward or rewind link is seeking. */
    public boolean isSeeking() {
        return actionHandler.seeking;
    }
}
