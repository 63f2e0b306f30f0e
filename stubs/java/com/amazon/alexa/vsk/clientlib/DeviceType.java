/*
 * Stand-in for a part of the Alexa video skill client library (com.amazon.alexa.vsk.clientlib)
 * that its copy in src/main/java calls and that no registry serves: plain, called members only.
 */
package com.amazon.alexa.vsk.clientlib;

/**
 * Amazon devices known by name, with the type id the discovery event reports. None is known here,
 * so the discovery event reports the device's own name.
 */
public enum DeviceType {
    ;

    public String getTypeId() {
        return name();
    }
}
