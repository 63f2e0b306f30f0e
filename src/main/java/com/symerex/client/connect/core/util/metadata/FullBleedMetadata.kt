package com.symerex.client.connect.core.util.metadata

/**
 * The lines a full-bleed header shows for a content: its kind, up to three lines of text, and the
 * text read out by accessibility services.
 */
data class FullBleedMetadata(
    val type: Type,
    val primary: String? = null,
    val secondary: String? = null,
    val tertiary: String? = null,
    val accessibilityText: String? = null
) {
    enum class Type {
        SERIES,
        NETWORK,
        MOVIE,
        EPISODE
    }
}
