/*
 * Pairs a collection of existing series recordings with a collection of the latest ones.
 */
package app.core.recordings

import com.symerex.client.rest.data.SeriesRecording

data class SeriesRecordingUpdate(
    val existing: Collection<SeriesRecording>,
    val latest: Collection<SeriesRecording>
)
