/*
 * Resolves each requested variable shaped like is_paused.name by passing the text after the prefix
 * to the callback stored under is_paused, keying each result by the full variable.
 */
package welrimex.clock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.core.Callback;

public class PauseStateMapper implements Callback {
  public final Map callbacks;

  public PauseStateMapper(HeartbeatTracker tracker, Map callbacks) {
    this.callbacks = callbacks;
  }

  @Override
  public Object call(Object o) {
    ArrayList<String> variables = (ArrayList<String>) o;
    Map<String, Object> resolvedVariables = null;
    // A null or empty list yields null; otherwise a map, possibly empty.
    if (variables != null && variables.size() > 0) {
      for (String var : variables) {
        if (resolvedVariables == null) {
          resolvedVariables = new HashMap<>();
        }
        if (var.startsWith("is_paused")) {
          // For is_paused.main the split gives an empty first chunk and main; a bare is_paused
          // gives one chunk and is skipped.
          String[] chunks = var.split("is_paused.");
          if (chunks.length > 1) {
            resolvedVariables.put(var, ((Callback) callbacks.get("is_paused")).call(chunks[1]));
          }
        }
      }
    }
    return resolvedVariables;
  }

}
