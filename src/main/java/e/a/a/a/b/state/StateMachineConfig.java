/*
 * A per-state table from trigger name to Transition. addTransition creates the map on first use,
 * and a repeated trigger name replaces the earlier Transition.
 */
package e.a.a.a.b.state;

import java.util.HashMap;
import java.util.Map;

public class StateMachineConfig {
    public StateMachine machine;
    public Map<String, State> states;
    public Map<String, Transition> transitions;

    public void addTransition(String triggerName, Transition transition) {
        if (transitions == null) {
            transitions = new HashMap<>();
        }
        transitions.put(triggerName, transition);
    }
}
