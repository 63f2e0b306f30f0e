package app.playback.overlay

/**
 * Data representation of options items.
 */
data class OptionsItemMetadata(
        val isOOHPlayable: Boolean,
        val isPurchased: Boolean,
        val titleText: String,
        val secondaryText: String,
        val qualityText: String,
        val channelName: String,
        val discontinuityText: String,
        val rating: String,
        val automationContentIds: String)
