package app.client.shared.core.base.device

import android.content.Context

/**
 * The environment the application runs in.
 */
interface Environment {
    val context: Context
}
