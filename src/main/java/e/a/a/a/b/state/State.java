/*
 * A named state with optional entry and exit actions and the config whose transitions StateMachine
 * looks up. StateMachine throws when config is null.
 */
package e.a.a.a.b.state;

public class State {
    public final static String TAG = "d";
    public String stateName;
    public StateMachineConfig config;
    public StateAction exitAction;
    public StateAction entryAction;

    public State(String stateName, StateAction entryAction, StateAction exitAction) {
        this.stateName = stateName;
        this.entryAction = entryAction;
        this.exitAction = exitAction;
    }
}
