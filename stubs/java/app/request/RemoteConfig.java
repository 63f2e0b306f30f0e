/*
 * Stand-in for a part of the Nielsen App SDK that the SDK copy in app/request (src/main/java) calls
 * and that no registry serves: a plain, local replacement with the called members only; it
 * measures nothing and sends nothing anywhere by itself.
 */
package app.request;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK's configuration values (received from its config service, here only what the app sets),
 * their key names, and the URL templates filled from them: "{key}" in a template is replaced by
 * the key's value.
 */
public class RemoteConfig {
    public final Map<String, String> values = new HashMap<>();
    public final Map<String, String> keyNames = new HashMap<>();
    public SdkContext sdk;

    public RemoteConfig() {
    }

    /** A copy of another configuration, for another user of it. */
    public RemoteConfig(RemoteConfig source, SdkContext sdk) {
        this.sdk = sdk;
        if (source != null) {
            values.putAll(source.values);
            keyNames.putAll(source.keyNames);
        }
    }

    public String get(String key) {
        String value = values.get(key);
        return value != null ? value : "";
    }

    public String getValue(String key) {
        return get(key);
    }

    public String getString(String key) {
        return values.get(key);
    }

    public long getLong(String key, long defaultValue) {
        try {
            return Long.parseLong(values.get(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public void put(String key, String value) {
        values.put(key, value == null ? "" : value);
    }

    /** The name the app's metadata uses for an SDK key (the key itself unless mapped). */
    public String lookup(String key) {
        String name = keyNames.get(key);
        return name != null ? name : key;
    }

    /** Takes every value of a JSON object. */
    public void update(JSONObject json) {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            put(key, json.optString(key));
        }
    }

    public String parseUrl(String template) {
        if (template == null) {
            return "";
        }
        String url = template;
        for (Map.Entry<String, String> entry : values.entrySet()) {
            url = url.replace("{" + entry.getKey() + "}", entry.getValue());
        }
        return url;
    }

    public String resolveUrl(String template) {
        return parseUrl(template);
    }
}
