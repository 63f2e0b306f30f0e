/*
 * Pairs an event id and name with the rule checks and ordered actions that RuleEngine.trigger
 * evaluates and runs.
 */
package welrimex.rules;

import java.util.List;

import app.core.Callback;

public class RegisteredEvent {

  public int id;
  public String name;
  public List<RuleCheck> rules;
  public List<Callback> actions;

  public RegisteredEvent(int id, String name, List<RuleCheck> rules, List<Callback> actions) {
    this.id = id;
    this.name = name;
    this.rules = rules;
    this.actions = actions;
  }

}
