/*
 * Collects event attributes into a flat string map. A Builder reads the event's JSON definition
 * from the assets, and each put parses an object's toString() as a JSON string map, keeping only
 * keys the definition lists; later puts overwrite earlier values for the same key. The constructor
 * adds location, app and device context, and the helper methods add user, content and media data
 * from the shared Logger2 instance.
 */
package com.symerex.client.connect.core.log.event;

import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.symerex.client.connect.core.AppManager;

import app.tvcontroller.StringUtils;
import app.core.logging.Logger2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Payload contains event attributes for logging3
 */
public class EventPayload {
    /**
     * Shared by the Builder constructor, which reads definition files, and by put, which parses
     * the string form of each object.
     */
    public static final TypeAdapter<Map<String, String>> sTypeAdapter = new Gson()
            .getAdapter(new TypeToken<Map<String, String>>() {});
    /**
     * Filled from the app context the first time a Builder needs it, then kept for all later
     * builders.
     */
    public static AssetManager sAssetManager;

    private EventPayload() {}

    public static class Builder {
        public EventPayload payload;
        public Map<String, String> eventMap;

        public Builder(String eventName) {
            // Created before any early return, so callers get a payload object even when loading
            // the definition fails.
            payload = new EventPayload();
            // Only spaces are replaced, so "Playback Ended" gives
            // "logging3.0/Playback_Ended.json".
            String fileName = new StringBuilder("logging3.0/").append(eventName.replace(" ", "_")).append(".json").toString();

            if (null == sAssetManager) {
                sAssetManager = AppManager.getContext().getAssets();

                if (null == sAssetManager) {
                    // Here eventMap stays null, so every later put adds nothing and the payload
                    // stays empty.
                    return;
                }
            }

            try (InputStream is = sAssetManager.open(fileName)) {
                eventMap = sTypeAdapter.fromJson(new BufferedReader(new InputStreamReader(is)));
            } catch (IOException e) {
                Logger2.getInstance().log("EventPayload", EventConstants.LogLevel.ERROR,
                        "Can't read file: {}, error: {}", new Object[]{fileName, e});
                // Skips the context puts below; eventMap is left null.
                return;
            }

            put(Logger2.getInstance().logContext.locationInfo);
            put(Logger2.getInstance().logContext.appInfo);
            put(Logger2.getInstance().logContext.deviceInfo);
        }

        /**
         * Adds the non-empty attributes of the object that this event's definition lists.
         */
        public final Builder put(Object object) {
            // Collected separately and merged at the end, so a failed parse adds nothing. Example:
            // definition {"operator":"1"} and object {"operator":"abc","app_language":"en"} add
            // only operator=abc.
            Map<String, String> mappedInfo = new HashMap<>();

            try {
                Map<String, String> objectMap = sTypeAdapter.fromJson(object.toString());
                if (null != objectMap && null != eventMap) {
                    for (Map.Entry<String, String> item : objectMap.entrySet()) {
                        // A key counts as listed only when its definition value is non-null.
                        // Values must also pass StringUtils.isNotBlank, and a null value would throw
                        // here.
                        if (null != eventMap.get(item.getKey()) && StringUtils.isNotBlank(item.getValue().toString())) {
                            mappedInfo.put(item.getKey(), item.getValue());
                        }
                    }
                }
            } catch (IOException e) {
                Logger2.getInstance().log("EventPayload", EventConstants.LogLevel.ERROR,
                        "Got IOException in EventPayload", new Object[]{e});
            }

            payload.mPayloadContainer.putAll(mappedInfo);

            return this;
        }

        public Builder userInfo() {
            put(Logger2.getInstance().logContext.userInfo);
            return this;
        }

        public Builder contentInfo() {
            put(Logger2.getInstance().contentInfo);
            return this;
        }

        public Builder mediaInfo() {
            put(Logger2.getInstance().mediaInfo);
            return this;
        }

        public Builder mediaStats() {
            put(Logger2.getInstance().mediaStats);
            return this;
        }

    }

    /**
     * Filled only through Builder.put; toString prints it as, for example, {operator=abc}.
     */
    public final Map<String, String> mPayloadContainer = new HashMap<>();

    @Override
    public String toString() {
        return mPayloadContainer.toString();
    }
}
