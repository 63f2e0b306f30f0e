package app.recording.loading

/**
 * How a content load runs: the configuration id it is made under, and whether cached details
 * are to be reloaded.
 */
open class ContentLoadConfiguration {
    @JvmField
    var configId: String? = null
    @JvmField
    var forceReload: Boolean = false
}
