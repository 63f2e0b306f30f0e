/*
 * An edge from one State to another, with an optional action that runs between the from state's
 * exit and the target's entry.
 */
package e.a.a.a.b.state;

public class Transition {
    public final static String TAG = "e";
    public StateAction action;
    public State from;
    public State to;

    public Transition() {
    }

    public Transition(State from, State to, StateAction action) {
        this.from = from;
        this.to = to;
        this.action = action;
    }
}
