/*
 * A rule passes when its condition, called with the event context, returns expected.
 */
package welrimex.rules;

public class RuleCheck {

  public String ruleName;
  public RuleCondition condition;
  public boolean expected;

  public RuleCheck(RuleCondition condition, boolean expected, String ruleName) {
    this.condition = condition;
    this.expected = expected;
    this.ruleName = ruleName;
  }

}
