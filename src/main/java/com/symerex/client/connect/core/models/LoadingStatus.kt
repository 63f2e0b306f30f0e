package com.symerex.client.connect.core.models

/**
 * Where a screen's data load stands: the loader shows while loading; it hides once the data
 * is in or the load has failed. Ordinals matter: the TV recordings screen switches on them.
 */
enum class LoadingStatus {
    SHOW_LOADER,
    HIDE_LOADER,
    LOAD_FAILED
}
