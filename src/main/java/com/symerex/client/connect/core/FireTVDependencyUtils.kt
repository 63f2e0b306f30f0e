package com.symerex.client.connect.core

import app.common.ContentInitializer
import com.symerex.client.connect.core.util.DeviceType

/**
 * What the TV app uses only on Fire TV devices; each is made on first use, and is null on any
 * other device.
 */
object FireTVDependencyUtils {
    /** The content integration started after login (see LoginStatusChangeController). */
    @JvmField
    val contentInitializer: Lazy<ContentInitializer?> = lazy {
        if (AppManager.getDeviceType() == DeviceType.FIRE_TV) ContentInitializer() else null
    }
}
