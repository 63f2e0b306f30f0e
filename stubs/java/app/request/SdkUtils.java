/*
 * Stand-in for a part of the Nielsen App SDK that the SDK copy in app/request (src/main/java) calls
 * and that no registry serves: a plain, local replacement with the called members only; it
 * measures nothing and sends nothing anywhere by itself.
 */
package app.request;

import java.util.Iterator;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/** The SDK's helpers and an instance's ids and state. */
public class SdkUtils {
    public static final Random RANDOM = new Random();

    public long currentInstanceNumber;
    public String nuid = UUID.randomUUID().toString().replace("-", "");
    public String vendorId = "";
    public boolean initialized = true;
    public boolean disabled;
    public boolean suspended;

    public static long getTimestampSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    /** A cache buster appended to ping URLs. */
    public static String getRandomSuffix() {
        return "&rnd=" + Math.abs(RANDOM.nextLong());
    }

    public static boolean parseBooleanOrDefault(String value, boolean defaultValue) {
        if (value == null || value.isEmpty()) {
            return defaultValue;
        }
        return "true".equalsIgnoreCase(value) || "1".equals(value) || "yes".equalsIgnoreCase(value);
    }

    public String getNuid() {
        return nuid;
    }

    public String getVendorId() {
        return vendorId;
    }

    public String generateSessionId() {
        return UUID.randomUUID().toString();
    }

    /** The metadata JSON with every key in lower case (the input unchanged if it is no JSON). */
    public String lowerCaseKeys(String json) {
        try {
            JSONObject source = new JSONObject(json);
            JSONObject result = new JSONObject();
            Iterator<String> keys = source.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                result.put(key.toLowerCase(java.util.Locale.ROOT), source.get(key));
            }
            return result.toString();
        } catch (JSONException e) {
            return json;
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isSuspended() {
        return suspended;
    }

    /** Marks a ping URL with the user's opt-out and the limited-ad-tracking flag. */
    public String addOptOutFlag(String url, String userOptOut, int limitAdTracking) {
        String optedOut = "true".equalsIgnoreCase(userOptOut) || limitAdTracking == 1 ? "1" : "0";
        return url + (url.contains("?") ? "&" : "?") + "uoo=" + optedOut;
    }
}
