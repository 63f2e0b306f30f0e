/*
 * Base class whose toString returns the subclass's Gson JSON, cached and rebuilt only when
 * hashCode() differs from its value at the last serialization; the cache fields are transient, so
 * Gson leaves them out of the JSON.
 */
package app.core.logging;

import com.google.gson.Gson;

public class JsonSerializable {

    public transient int lastHashCode = 0;

    public transient String jsonString;

    public transient Gson gson;

    @Override
    public String toString() {
        // Locking on this keeps the cached string and its hash in step across threads.
        synchronized (this) {
            if (gson == null) {
                gson = new Gson();
            }
            if (jsonString == null) {
                jsonString = gson.toJson(this);
                lastHashCode = hashCode();
                return jsonString;
            } else {
                int currentHashCode = hashCode();
                if (lastHashCode != currentHashCode) {
                    jsonString = gson.toJson(this);
                    lastHashCode = currentHashCode;
                }
                return jsonString;
            }
        }
    }
}
