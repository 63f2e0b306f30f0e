package com.symerex.client.rest.data;

/**
 * A named value that the server attaches to a profile.
 */
public class ExtendedProperty {
    public String name;
    public String value;

    public ExtendedProperty() {
    }

    public ExtendedProperty(ExtendedProperty other) {
        name = other.name;
        value = other.value;
    }
}
