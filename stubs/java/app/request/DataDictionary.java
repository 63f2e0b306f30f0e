/*
 * Stand-in for a part of the Nielsen App SDK that the SDK copy in app/request (src/main/java) calls
 * and that no registry serves: a plain, local replacement with the called members only; it
 * measures nothing and sends nothing anywhere by itself.
 */
package app.request;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The values a processor's pings are built from (session, metadata and instance values), the
 * configured event handlers by event name, and the ping template filled from the values.
 */
public class DataDictionary extends RemoteConfig {
    public final Map<String, List<AppConfig.EventHandler>> handlerMap = new HashMap<>();
    /** The same handlers, under the name other processors use. */
    public final Map<String, List<AppConfig.EventHandler>> handlers = handlerMap;

    public String keyName(String key) {
        return lookup(key);
    }

    public String getKey(String key) {
        return lookup(key);
    }

    @Override
    public String getValue(String key) {
        return values.get(key);
    }

    public void setValue(String key, String value) {
        put(key, value);
    }

    /** Takes a metadata object's values, each under its SDK key where one is mapped to it. */
    public void loadJson(JSONObject json) {
        Map<String, String> sdkKeys = new HashMap<>();
        for (Map.Entry<String, String> entry : keyNames.entrySet()) {
            sdkKeys.put(entry.getValue(), entry.getKey());
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String sdkKey = sdkKeys.get(key);
            put(sdkKey != null ? sdkKey : key, json.optString(key));
        }
    }

    public void putJson(JSONObject json) {
        loadJson(json);
    }

    /** Adds instance values; the first argument (a prefix filter) is not used here. */
    public void addParameters(Object filter, Map<String, String> parameters) {
        if (parameters != null) {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
    }

    public void addParams(Object filter, Map<String, String> parameters) {
        addParameters(filter, parameters);
    }

    /** Runs the handlers in order on these values. */
    public void runHandlers(List<AppConfig.EventHandler> list, Object event, boolean stopOnDisable) {
        for (AppConfig.EventHandler handler : list) {
            handler.apply(this);
            if (stopOnDisable && "true".equalsIgnoreCase(values.get("nol_disabled"))) {
                return;
            }
        }
    }

    public void executeHandlers(List<AppConfig.EventHandler> list, Object event, boolean stopOnDisable) {
        runHandlers(list, event, stopOnDisable);
    }

    public String buildPing(String template) {
        return parseUrl(template);
    }

    public String generatePing(String template) {
        return parseUrl(template);
    }
}
