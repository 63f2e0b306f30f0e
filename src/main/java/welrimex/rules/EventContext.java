/*
 * Carries the event id and shared data through rule checks and actions; an action clearing proceed
 * stops later ones.
 */
package welrimex.rules;

import java.util.HashMap;
import java.util.Map;

public class EventContext {

  public boolean proceed;
  public Map<String, Object> data;
  public int eventId;

  public EventContext() {
    proceed = true;
    data = new HashMap<>();
  }

  public Object getValue(String key) {
    if (data.get(key) != null) {
      return data.get(key);
    }
    return null;
  }
}
