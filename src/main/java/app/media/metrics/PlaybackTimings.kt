/*
 * Times two intervals on the server clock: startTimers stamps any start that is still zero, and
 * stopTimers adds now minus that start to a stats list, then resets it to zero, the idle mark.
 */
package app.media.metrics

import app.util.TimeUtils

/**
 * Measures elapsed times from the started timers and records them into [stats].
 */
class PlaybackTimings {

    var stats: PlaybackMetrics? = null
    var bufferStart: Long = 0L
    var seekStart: Long = 0L

    fun startTimers() {
        if (bufferStart == 0L) {
            bufferStart = TimeUtils.serverTimeMillis()
        }
        if (seekStart == 0L) {
            seekStart = TimeUtils.serverTimeMillis()
        }
    }

    fun stopTimers() {
        // Without stats both starts stay set, so a later stop still measures from them.
        val metrics = stats ?: return
        if (bufferStart > 0L) {
            val elapsed = TimeUtils.serverTimeMillis() - bufferStart
            metrics.startTimes.add(elapsed)
            bufferStart = 0L
        }
        if (seekStart > 0L) {
            val elapsed = TimeUtils.serverTimeMillis() - seekStart
            metrics.durations.add(elapsed)
            seekStart = 0L
        }
    }
}
