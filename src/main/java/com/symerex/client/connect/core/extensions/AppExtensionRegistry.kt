package com.symerex.client.connect.core.extensions

import android.content.Context
import app.client.connect.shared.core.extension.DefaultAppExtension

/**
 * A registry for the App Extension to hook into the various lifecycle events.
 */
object AppExtensionRegistry : AppExtension {

  /**
   * All four lifecycle hooks forward unchanged to DefaultAppExtension, so changing this one value
   * changes every hook.
   */
  private val extension : AppExtension = DefaultAppExtension

  override fun onCreate(context: Context) = extension.onCreate(context)
  override fun onStart(context: Context) = extension.onStart(context)
  override fun onStop(context: Context) = extension.onStop(context)
  override fun onDestroy(context: Context) = extension.onDestroy(context)
}
