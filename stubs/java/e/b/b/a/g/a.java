// Stand-in for the video heartbeat SDK's value store (shrunk name e.b.b.a.g.a): keeps the latest
// value of each key it is handed.
package e.b.b.a.g;

import java.util.LinkedHashMap;
import java.util.Map;

public class a {
    public final Map<String, Object> values = new LinkedHashMap<>();

    public void i(e.b.b.a.a entry) {
        values.put(entry.key, entry.value);
    }
}
