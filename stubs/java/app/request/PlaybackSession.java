/*
 * Stand-in for a part of the Nielsen App SDK that the SDK copy in app/request (src/main/java) calls
 * and that no registry serves: a plain, local replacement with the called members only; it
 * measures nothing and sends nothing anywhere by itself.
 */
package app.request;

import java.util.HashMap;
import java.util.Map;

/** Values kept for an SDK instance's playback session (e.g. which instance numbers are live). */
public class PlaybackSession {
    public final Map<String, String> values = new HashMap<>();

    public synchronized void setValue(String key, String value) {
        values.put(key, value);
    }

    public synchronized String getValue(String key) {
        return values.get(key);
    }
}
