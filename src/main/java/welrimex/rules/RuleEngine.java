package welrimex.rules;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.core.Callback;
import media.heartbeat.sdk.core.DefaultLogger;

public class RuleEngine {

  public List<RegisteredEvent> events;
  public DefaultLogger logger;

  public Callback onMatch;
  public Callback onComplete;

  public RuleEngine(DefaultLogger logger) {
    if (logger == null) {
      throw new Error("Reference to the logger cannot be NULL.");
    }

    this.logger = logger;
    this.events = new ArrayList<>();
  }

  /**
   * Returns true only when every rule passed; a failing rule or an unknown id returns false.
   */
  public boolean trigger(int eventId, EventContext context) {
    boolean triggered = false;

    RegisteredEvent event = null;
    // Takes the first registration with that id; later ones with the same id are never reached.
    for (int i = 0, size = events.size(); i < size; i++) {
      if (events.get(i).id == eventId) {
        event = events.get(i);
        break;
      }
    }

    if (event != null) {

      // Make sure we have a context reference.
      if (context == null) {
        // The new context always has proceed set to true.
        context = new EventContext();
      }

      // Also make sure the context object is aware of the current
      // Event ID reference.
      context.eventId = eventId;

      boolean check = false;
      for (int rIndex = 0; rIndex < event.rules.size(); rIndex++) {
        RuleCheck rule = event.rules.get(rIndex);
        boolean rulePassed = (rule.condition.call(context) == rule.expected);
        // The first rule that fails stops the checks and is logged with its name.
        check = !rulePassed;
        if(check) {
          String msg = event.name + " -  " + rule.ruleName;
          Log.e(logger.formatTag("WelriMex-RuleEngine"), msg);
          break;
        }
      }

      if (!check) {
        // Resets proceed so a flag left over from an earlier use of the same context cannot block
        // the actions.
        context.proceed = true;

        // Check for 'onMatch' match condition and if we have one use it to populate
        // the context object.
        if (this.onMatch != null) {
          this.onMatch.call(context);
        }

        // Run all the actions for the event.
        Callback actionFn;
        for (int aIndex = 0; aIndex < event.actions.size(); aIndex++) {
          actionFn = event.actions.get(aIndex);
          // An action, or onMatch, that sets proceed to false stops the remaining actions and also
          // skips onComplete.
          if (context.proceed) {
            actionFn.call(context);
          } else {
            logger.info("WelriMex-RuleEngine", "Stopping actions for " + event.name);
            break;
          }
        }

        // If we got here, and there is an onComplete function, then run it.
        if (this.onComplete != null && context.proceed) {
          this.onComplete.call(context);
        }

        // Set this so we can return
        triggered = true;
      }
    } else {
      logger.warn("WelriMex-RuleEngine", "No registered event found for ruleName " + eventId);
    }

    return triggered;
  }

  /**
   * No check for a duplicate id is made.
   */
  public void register(int id, String name, List<RuleCheck> rules, List<Callback> actions) {
    events.add(new RegisteredEvent(id, name, rules, actions));
  }

}
