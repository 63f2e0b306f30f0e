/*
 * Forwards the app's four lifecycle hooks to each extension in ExtensionStore.extensions, one
 * after another. When the list is empty, each hook does nothing.
 */
package app.client.connect.shared.core.extension

import android.content.Context
import app.client.shared.core.base.extensions.ExtensionStore
import com.symerex.client.connect.core.extensions.AppExtension

/**
 * Hands each lifecycle hook on to every registered extension, in registration order.
 */
object DefaultAppExtension : AppExtension {
    /**
     * An exception thrown by one extension propagates out of forEach, so the extensions after it
     * miss that hook.
     */
    override fun onCreate(context: Context) = ExtensionStore.extensions.forEach { it.onCreate(context) }
    override fun onStart(context: Context) = ExtensionStore.extensions.forEach { it.onStart(context) }
    override fun onStop(context: Context) = ExtensionStore.extensions.forEach { it.onStop(context) }
    override fun onDestroy(context: Context) = ExtensionStore.extensions.forEach { it.onDestroy(context) }
}
