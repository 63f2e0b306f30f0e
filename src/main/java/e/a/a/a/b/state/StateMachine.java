/*
 * Moves between State objects by trigger name. When the current state's config maps the trigger to
 * a Transition from that state, transition runs the old state's exit action, then the transition's
 * action, then switches state, records it in history and runs the new state's entry action. Each
 * action gets machine set to this before it runs, so it can reach the machine and its blackboard.
 * An unknown trigger, or one whose Transition starts elsewhere, is only logged and leaves the
 * state unchanged.
 */
package e.a.a.a.b.state;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;

import java.util.WeakHashMap;

public class StateMachine {
    public final static String TAG = Transition.class.getSimpleName();
    public StringBuilder history;
    public State currentState;
    public WeakHashMap<String, Object> blackboard;

    /**
     * History starts with the initial state's name. The constructor runs no action, and
     * initialState must be non-null because its name is read here.
     */
    public StateMachine(State initialState, StateAction initialAction) {
        this.blackboard = new WeakHashMap<>();
        this.currentState = initialState;
        this.history = new StringBuilder().append(currentState.stateName);
    }

    public void transition(String triggerName) {
        State from = currentState;
        State nextState = null;
        StateMachineConfig currentStateConfig = from.config;
        if (currentStateConfig == null) {
            throw new IllegalArgumentException("Forgot to add State to StateMachine");
        }
        Transition trans = null;
        if (currentStateConfig.transitions.containsKey(triggerName)) {
            trans = currentStateConfig.transitions.get(triggerName);
        }
        // Perform current State exit function + current transition
        if (trans != null && trans.from.stateName.equals(from.stateName)) {
            if (from.exitAction != null) {
                // Current State -> Exit Action
                Logger2.getInstance().log(State.TAG, EventConstants.LogLevel.DEBUG, "StateMachine, Exit action: {} state.", from.stateName);
                from.exitAction.machine = this;
                from.exitAction.run();
            }
            Logger2.getInstance().log(Transition.TAG, EventConstants.LogLevel.DEBUG, "StateMachine, Transition: {}  ->  {} ", trans.from.stateName, trans.to.stateName);
            if (trans.action != null) {
                // Current Transition -> Action
                trans.action.machine = this;
                trans.action.run();
            }
            // Current State -> Change State
            nextState = trans.to;
        } else if (trans == null) {
            Logger2.getInstance().log(State.TAG, EventConstants.LogLevel.ERROR, "Trying to call transition, which is missing in state machine! Transition={}", triggerName);
        } else {
            Logger2.getInstance().log(State.TAG, EventConstants.LogLevel.WARN, "Trying to call transition, while current state is different! Transition={}, Current State={}", triggerName, from.stateName);
        }
        if (nextState != null) {
            // Perform next State entry function
            currentState = nextState;
            // For example, starting in Idle and firing a trigger that leads to Playing leaves
            // history as "Idle -> Playing". entryAction is run without a null check, so every
            // target state needs one.
            history.append(" -> ").append(currentState.stateName);
            Logger2.getInstance().log(State.TAG, EventConstants.LogLevel.DEBUG, "StateMachine, Entry action: {} state.", currentState.stateName);
            currentState.entryAction.machine = this;
            currentState.entryAction.run();
        }
    }

    /**
     * Replaces any earlier value for key. Being a WeakHashMap, the blackboard can drop an entry
     * once the key string has no strong reference elsewhere.
     */
    public void setBlackboardValue(String key, Object value) {
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "StateMachine, Set BLACKBOARD_DATA: Key=[{}], Value=[{}]", key, (value != null) ? value.toString() : "null");
        blackboard.put(key, value);
    }
}
