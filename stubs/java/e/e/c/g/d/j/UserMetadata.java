// Stand-in for Firebase Crashlytics' user metadata (see e.e.c.g.c): the user id and custom keys.
package e.e.c.g.d.j;

import java.util.HashMap;
import java.util.Map;

public class UserMetadata {
    private static final int MAX_KEYS = 64;

    /** The user id. */
    public String a;

    private final Map<String, String> keys = new HashMap<>();

    /**
     * Sets a custom key. A null key, or a new key past the limit, is refused with an
     * IllegalArgumentException.
     */
    public synchronized void c(String key, String value) {
        if (key == null) {
            throw new IllegalArgumentException("Custom attribute key must not be null.");
        }
        String k = z0.b(key);
        if (keys.size() >= MAX_KEYS && !keys.containsKey(k)) {
            throw new IllegalArgumentException("Exceeded maximum number of custom attributes (" + MAX_KEYS + ")");
        }
        keys.put(k, value == null ? "" : z0.b(value));
    }

    /** A copy of the custom keys. */
    public synchronized Map<String, String> a() {
        return new HashMap<>(keys);
    }
}
