package com.symerex.client.connect.core.util

/**
 * The build's constants: the app's version, and the reference (platform) version it is built
 * against, shown beside it when they differ.
 */
object BuildKonfig {
    private const val VERSION = "1.0"

    @JvmField
    val refVersion: String = VERSION

    @JvmStatic
    fun getVersion(): String = VERSION
}
