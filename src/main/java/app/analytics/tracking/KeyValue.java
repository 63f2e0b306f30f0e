/*
 * Immutable pair of strings, a key and its value, fixed at construction.
 */
package app.analytics.tracking;

/**
 * Represents a key-value pair
 */
public final class KeyValue {

    public final String key;
    public final String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

}
