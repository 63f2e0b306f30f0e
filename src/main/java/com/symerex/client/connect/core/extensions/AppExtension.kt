package com.symerex.client.connect.core.extensions

import android.content.Context

/**
 * A hook into the application's lifecycle, declared in the manifest metadata and registered by
 * AppManager at start.
 */
interface AppExtension {
    fun onCreate(context: Context)
    fun onStart(context: Context)
    fun onStop(context: Context)
    fun onDestroy(context: Context)
}
