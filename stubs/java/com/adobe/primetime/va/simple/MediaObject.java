/*
 * Stand-in for Adobe's media heartbeat SDK (com.adobe.primetime.va.simple), which no registry
 * serves (com.adobe.mobile:adobeMobileLibrary holds only com.adobe.mobile). Analytics service:
 * only the called members; nothing is sent anywhere.
 */
package com.adobe.primetime.va.simple;

import java.util.HashMap;
import java.util.Map;

/** A media item's or a quality report's values, by key. */
public class MediaObject {
    private final Map<String, Object> values = new HashMap<>();

    public MediaObject() {
    }

    public void setValue(String key, Object value) {
        values.put(key, value);
    }

    public Object getValue(String key) {
        return values.get(key);
    }
}
