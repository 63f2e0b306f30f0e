package app.client.shared.core.base.extensions

import com.symerex.client.connect.core.extensions.AppExtension

/**
 * The app extensions AppManager registered from the manifest metadata, in registration order.
 */
object ExtensionStore {
    @JvmField
    val extensions: MutableList<AppExtension> = mutableListOf()
}
