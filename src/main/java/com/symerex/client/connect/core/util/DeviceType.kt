package com.symerex.client.connect.core.util

/**
 * The kind of device the application runs on.
 */
enum class DeviceType {
    MOBILE, TABLET, ANDROID_TV, FIRE_TV
}
