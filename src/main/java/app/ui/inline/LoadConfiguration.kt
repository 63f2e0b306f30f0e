package app.ui.inline

import app.recording.loading.ContentLoadConfiguration

/**
 * A load for the inline info panel: the network it is narrowed to, whether that filter applies,
 * the category of the row it came from, and whether a program was asked for.
 */
class LoadConfiguration() : ContentLoadConfiguration() {
    @JvmField
    var network: String? = null
    @JvmField
    var applyFilter: Boolean = false
    @JvmField
    var category: String? = null
    @JvmField
    var programRequested: Boolean = false

    /** A load narrowed to a network (null for none). */
    constructor(network: String?) : this() {
        this.network = network
    }
}
