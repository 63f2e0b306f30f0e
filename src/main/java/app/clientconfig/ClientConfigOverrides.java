/*
 * Copies typed values from a JSON config into a map owned by the caller, limited to the keys
 * listed in ConfigKeys.entries. Each key is read with the getter that matches its declared type. A
 * key that is absent, has an unhandled type or fails conversion leaves the map's existing entry as
 * it was. Repeated calls therefore layer each config on top of the earlier ones. A null JSON
 * object changes nothing.
 */
package app.clientconfig;

import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.util.clientconfig.ClientConfig;

import app.core.logging.Logger2;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ClientConfigOverrides {
    public static final String tag = ClientConfig.class.getSimpleName() + "/" + ClientConfigOverrides.class.getSimpleName();

    public static void overrideKeys(final Map<String, Object> configMap, final JSONObject jsonObject) {
        if (jsonObject == null) {
            Logger2.getInstance().log(tag, EventConstants.LogLevel.DEBUG, "Can't override keys, json config is null. Skipping it...");
            return;
        }

        Logger2.getInstance().log(tag, EventConstants.LogLevel.DEBUG, "Overriding keys with new json config...");

        // JSON keys not listed in entries are ignored. Keys are matched exactly and
        // case-sensitively.
        for (ConfigKeys.Entry item : ConfigKeys.entries) {
            Object value = null;
            if (jsonObject.has(item.key)) {
                try {
                    // Android's org.json getters coerce where they can: getInt accepts 5.7 or "5"
                    // and yields 5 in both cases, and getBoolean accepts "true".
                    if (Integer.class.equals(item.valueType)) {
                        value = jsonObject.getInt(item.key);
                    } else if (Double.class.equals(item.valueType)) {
                        value = jsonObject.getDouble(item.key);
                    } else if (String.class.equals(item.valueType)) {
                        value = jsonObject.getString(item.key);
                    } else if (Boolean.class.equals(item.valueType)) {
                        value = jsonObject.getBoolean(item.key);
                    } else if (JSONObject.class.equals(item.valueType)) {
                        value = jsonObject.getJSONObject(item.key);
                    } else if (JSONArray.class.equals(item.valueType)) {
                        value = jsonObject.getJSONArray(item.key);
                    } else {
                        // Here value stays null, so this key is left unchanged in the map.
                        Logger2.getInstance().log(tag, EventConstants.LogLevel.ERROR, "Unknown class of config key! {}", item);
                    }
                } catch (JSONException ex) {
                    // A value that cannot be coerced, such as "show_catchup": "yes" for a Boolean
                    // entry, is logged and skipped; the loop moves on to the next key.
                    Logger2.getInstance().log(tag, EventConstants.LogLevel.ERROR, "Cannot fetch value for key {}. Exception: {}", item.key, ex);
                }
            }

            if (value != null) {
                // put replaces any value already in the map for this key. This mutates the
                // caller's map in place.
                configMap.put(item.key, value);
            }
        }

        Logger2.getInstance().log(tag, EventConstants.LogLevel.DEBUG, "Overriding keys complete!");
    }
}
