/*
 * Declares the storage contract for recordings, series recordings, scheduled episodes and one
 * recording usage summary. It covers lookups by string id, program id, series id or shared
 * reference id, bulk replace and delete operations, and time-based pruning. RecordingStoreImpl
 * implements it on ObjectBox.
 */
package app.recording.store

import com.symerex.client.rest.data.Recording
import com.symerex.client.rest.data.RecordingUsageSummary
import com.symerex.client.rest.data.ScheduledEpisode
import com.symerex.client.rest.data.SeriesRecording

interface RecordingStore {
    fun findRecordingIdsBySharedRefId(sharedRefId: String?): List<String>
    fun deleteScheduledEpisodesBySeriesIds(seriesIds: List<String>)
    /**
     * Never null: the implementation returns a new default summary when none, or more than one, is
     * stored.
     */
    fun getUsageSummary(): RecordingUsageSummary
    fun storeRecordings(recordings: Collection<Recording>)
    fun replaceRecordings(recordings: Collection<Recording>)
    fun getRecordingById(id: String?): Recording?
    fun clearAllRecordingsAndUsage()
    fun storeRecording(recording: Recording)
    /**
     * Rows whose last update time is below the cutoff are removed, so a cutoff taken before a
     * store pass keeps the rows that pass restamped.
     */
    fun deleteRecordingsUpdatedBefore(before: Long)
    fun deleteScheduledEpisodesUpdatedBefore(before: Long)
    fun storeUsageSummary(recordingUsageSummary: RecordingUsageSummary)
    fun getScheduledEpisodeBySharedRefId(sharedRefId: String): ScheduledEpisode?
    fun getSeriesRecordingById(id: String?): SeriesRecording?
    fun replaceSeriesRecordings(seriesRecordings: Collection<SeriesRecording>)
    fun deleteAllRecordings()
    fun deleteRecording(recording: Recording)
    fun deleteAllSeriesRecordings()
    fun deleteScheduledEpisodesBySeriesId(seriesId: String)
    fun findRecordingIdsBySeriesId(seriesId: String?): List<String>
    fun findSeriesRecordingsBySeriesId(seriesId: String?): List<SeriesRecording>
    fun deleteSeriesRecording(seriesRecording: SeriesRecording)
    fun deleteAllScheduledEpisodes()
    fun getRecordingByProgramId(programId: String?): Recording?
    fun getAllSeriesRecordings(): Collection<SeriesRecording>
    fun storeSeriesRecording(seriesRecording: SeriesRecording)
    /**
     * The episodes of every listed series are cleared first, so an empty program list still clears
     * them.
     */
    fun replaceScheduledEpisodes(seriesIds: List<String>, programs: List<ScheduledEpisode>)
    fun findActiveRecordings(
        seriesId: String,
        channelIds: List<String>
    ): List<Recording>

    fun getScheduledEpisodeByProgramId(programId: String): ScheduledEpisode?
    fun findSeriesRecordingIds(seriesId: String?): List<String>
}
