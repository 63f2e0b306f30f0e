/*
 * Immutable value holding channel ids, a start time and a duration.
 */
package app.epg.guide

data class ViewportInfo(
    val channelIds: List<String>,
    val startTime: Long,
    val duration: Long
)
