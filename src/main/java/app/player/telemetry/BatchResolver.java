/*
 * Resolves a list of attribute keys into a map of key to value by running the callback registered
 * under each key in resolvers.
 */
package app.player.telemetry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.core.Callback;

public class BatchResolver implements Callback {

    public final Map cache;
    public final Map resolvers;

    public BatchResolver(FpIdProvider provider, Map cache, Map resolvers) {
        this.cache = cache;
        this.resolvers = resolvers;
    }

    @Override
    public Object call(Object o) {
        ArrayList<String> attributes = (ArrayList<String>) o;
        // Null or empty input returns null rather than an empty map, and cache is emptied before
        // every batch.
        if (attributes == null || attributes.size() == 0) return null;
        cache.clear(); //Clear before we start

        Map result = new HashMap();
        for (String key : attributes) {
            // Each resolver gets this batch object as its argument, and keys with no registered
            // resolver still appear in the result, mapped to null.
            result.put(
                    key,
                    resolvers.containsKey(key) ? ((Callback) resolvers.get(key)).call(this) : null
            );
        }

        return result;
    }
}
