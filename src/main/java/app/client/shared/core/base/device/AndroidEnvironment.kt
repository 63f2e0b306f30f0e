package app.client.shared.core.base.device

import android.content.Context

/**
 * The environment of the application running on an Android device.
 */
class AndroidEnvironment(override val context: Context) : Environment
