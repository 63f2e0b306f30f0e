/*
 * Pairs the request for the primary source with the request for the fallback source.
 */
package app.content.datasource

data class FallbackCompositeRequest(
        @JvmField val originalRequest: Any?, @JvmField val fallbackRequest: Any?)
