package com.symerex.client.connect.core.util;

/**
 * The kind of device the app runs on.
 */
public enum DeviceType {
    MOBILE,
    TABLET,
    ANDROID_TV,
    FIRE_TV
}
