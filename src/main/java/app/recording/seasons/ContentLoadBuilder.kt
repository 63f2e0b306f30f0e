package app.recording.seasons

import com.symerex.client.connect.core.datasources.ContentData
import app.recording.loading.ContentLoadConfiguration

/**
 * @param <T> The type of the class to create
 */
internal open class ContentLoadBuilder<T : ContentLoadBuilder<T>>(
        val refId: String,
        val refType: String,
        val sharedId: String,
        /**
         * Whether the sharedRef data should be used
         */
        var useSharedRef: Boolean) {
    /**
     * The episode content (optional)
     */
    var content: ContentData? = null
        /**
         * Only the ContentData constructor sets content, so a builder made from ids alone loads
         * without existing data.
         */
        private set
    var forceReload: Boolean = false
    /** The network the details page is narrowed to (its related titles come from it). */
    @JvmField
    var network: String? = null
    /**
     * The ID of the configuration to use
     */
    var configId: String? = null

    /**
     * Create the builder
     *
     * @param content ContentData
     */
    internal constructor(content: ContentData) : this(content.contentId, content.refType, content.sharedRefId, false) {
        // Builders made from existing content never use the shared ref.
        this.content = content
    }

    /**
     * Apply the configuration for this load operation
     *
     * @param configuration ContentLoadConfiguration
     * @return [T]
     */
    fun configure(configuration: ContentLoadConfiguration): T {
        // The configuration id always replaces the current one.
        configId = configuration.configId

        // make sure the builder doesn't override the fact that the configuration was forced to reload
        if (configuration.forceReload) {
            // forceReload is only ever raised here, never cleared, so a builder already set to
            // reload keeps it.
            forceReload = true
        }

        // The cast relies on T being the concrete builder subclass, as the self-bound type
        // parameter requires.
        return this as T
    }
}
