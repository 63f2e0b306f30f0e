/*
 * Test that RuleEngine calls with the event context.
 */
package welrimex.rules;

public interface RuleCondition {
  boolean call(Object obj);
}
