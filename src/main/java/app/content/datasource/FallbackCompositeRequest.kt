package app.content.datasource

/**
 * Pairs the request for the primary source with the one for the fallback source; either may be
 * null.
 */
data class FallbackCompositeRequest(
        val originalRequest: Any?, val fallbackRequest: Any?)
