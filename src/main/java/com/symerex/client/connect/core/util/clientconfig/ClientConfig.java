package com.symerex.client.connect.core.util.clientconfig;

import android.content.Context;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The client configuration: the values of the keys the app reads (app.clientconfig.ConfigKeys),
 * loaded by initialize. A key that is missing reads as false, 0, null or an empty object.
 */
public abstract class ClientConfig {

    /**
     * Called when initialize has loaded the configuration, or failed to.
     */
    public interface Callback {
        void onCompleted();

        void onError(Throwable error);
    }

    private static final Gson GSON = new Gson();

    private static ClientConfig instance;

    /**
     * The app's one client configuration, loaded by the config manager.
     */
    public static synchronized ClientConfig getInstance() {
        if (instance == null) {
            instance = new app.clientconfig.ConfigManager();
        }
        return instance;
    }

    /**
     * The loaded values by key: Integer, Double, String, Boolean, JSONObject or JSONArray.
     */
    public Map<String, Object> config = new LinkedHashMap<>();

    /**
     * Loads the configuration and tells the callback when it is done.
     */
    public abstract void initialize(Context context, Callback callback);

    public Object get(String key) {
        Map<String, Object> values = config;
        return values == null ? null : values.get(key);
    }

    public boolean getBoolean(String key) {
        Object value = get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && Boolean.parseBoolean(value.toString());
    }

    public int getInt(String key) {
        return (int) getLong(key);
    }

    public long getLong(String key) {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value != null) {
            try {
                return (long) Double.parseDouble(value.toString().trim());
            } catch (NumberFormatException e) {
                return 0L;
            }
        }
        return 0L;
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    public JSONObject getJsonObject(String key) {
        Object value = get(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value != null) {
            try {
                return new JSONObject(value.toString());
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    public JSONArray getJsonArray(String key) {
        Object value = get(key);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value != null) {
            try {
                return new JSONArray(value.toString());
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * The value, a JSON object or JSON text, read into the given class; a missing value gives
     * the class's empty form.
     */
    /** The value read into the given class (see getObject). */
    public <T> T get(String key, Class<T> type) {
        return getObject(key, type);
    }

    public <T> T getObject(String key, Class<T> type) {
        Object value = get(key);
        return GSON.fromJson(value == null ? "{}" : value.toString(), type);
    }
}
