package com.symerex.client.connect.core.recording

import com.symerex.client.connect.core.datasources.ContentData
import app.util.TimeUtils
import com.symerex.client.rest.data.ProgramData
import com.symerex.client.rest.data.Recording
import com.symerex.client.rest.data.SeriesRecording

/**
 * Answers about recordings and series recordings from the local recording store that
 * [RecordingManager] keeps in step with the recording service: is a programme, a series or a
 * shared reference recorded, and what state is a recording in.
 */
object RecordingUtils {
    const val STATUS_SCHEDULED = "scheduled"
    const val STATUS_ONGOING = "ongoing"
    const val STATUS_COMPLETED = "completed"
    const val STATUS_PARTIAL = "partial"
    const val STATUS_DISCONTINUITY = "discontinuity"

    private fun store() = RecordingManager.recordingStore()

    /** The series recordings (rules) of a series, all channels. */
    private fun seriesRules(seriesId: String?): List<SeriesRecording> =
        if (seriesId.isNullOrEmpty()) emptyList() else store().findSeriesRecordingsBySeriesId(seriesId)

    fun isValidSeriesId(seriesId: String?): Boolean = !seriesId.isNullOrBlank()

    fun isSeriesRecorded(seriesId: String?): Boolean = seriesRules(seriesId).isNotEmpty()

    /** A series rule covers the channel when it records across all channels or names it. */
    fun isSeriesRecordedOnChannel(seriesId: String?, channelId: String?): Boolean =
        seriesRules(seriesId).any { it.is_series_across_all_channels || it.channel_id == channelId }

    @JvmOverloads
    fun hasSeriesRecording(seriesId: String?, channelId: String? = null): Boolean =
        if (channelId == null) isSeriesRecorded(seriesId) else isSeriesRecordedOnChannel(seriesId, channelId)

    fun findSeriesRecording(seriesId: String?): SeriesRecording? = seriesRules(seriesId).firstOrNull()

    /** All the series recordings (rules) of a series; empty for no id. */
    fun getSeriesRecordings(seriesId: String?): List<SeriesRecording> = seriesRules(seriesId)

    /** The channel ids that the series' rules record on (as the rules name them). */
    fun getSeriesChannelNames(seriesId: String?): List<String> =
        seriesRules(seriesId).mapNotNull { it.channel_id }.distinct()

    fun findRecordingByProgramId(programId: String?): Recording? =
        if (programId == null) null else store().getRecordingByProgramId(programId)

    fun findRecordingBySharedRefId(sharedRefId: String?): Recording? =
        if (sharedRefId == null) null
        else store().findRecordingIdsBySharedRefId(sharedRefId).firstNotNullOfOrNull { store().getRecordingById(it) }

    fun getRecording(recordingId: String?): Recording? = store().getRecordingById(recordingId)

    fun findBySharedRefId(sharedRefId: String?): Recording? = findRecordingBySharedRefId(sharedRefId)

    /** The recording of a content id: a recording id, or else the id of the recorded programme. */
    fun findByContentId(contentId: String?): Recording? = getRecording(contentId) ?: findRecordingByProgramId(contentId)

    /** The content's own recording, or the one of its programme or of its shared reference. */
    private fun recordingOf(content: com.symerex.client.connect.core.datasources.ContentData): Recording? =
        content.recording ?: findRecordingByProgramId(content.programData?.id)
            ?: findRecordingBySharedRefId(content.getSharedRefId())

    /**
     * Start and end (epoch seconds) of the content's recording, its recorded window when it has
     * one; the content's own times when no recording is found.
     */
    fun getStartEndTimes(content: com.symerex.client.connect.core.datasources.ContentData): Pair<Long, Long> {
        val recording = recordingOf(content) ?: return Pair(content.getStartTime(), content.getEndTime())
        return if (recording.recording_start_time > 0 && recording.recording_end_time > 0)
            Pair(recording.recording_start_time, recording.recording_end_time)
        else Pair(recording.start_time, recording.end_time)
    }

    /** The start (epoch seconds) of the content's recording, or 0 when it has none. */
    fun getRecordingTime(content: com.symerex.client.connect.core.datasources.ContentData): Long =
        if (recordingOf(content) == null) 0L else getStartEndTimes(content).first

    /** The airings of a shared reference: its programme and its children's, earliest first. */
    fun getSharedRefPrograms(content: com.symerex.client.connect.core.datasources.ContentData): ArrayList<ProgramData> {
        val programs = ArrayList<ProgramData>()
        content.programData?.let { programs.add(it) }
        content.getChildren().mapNotNullTo(programs) { it.programData }
        programs.sortBy { it.start_time }
        return programs
    }

    /** The recording as the store holds it now (the given one when the store has none), off the caller's thread. */
    fun getPlayableContent(recording: Recording): rx.Single<Recording> =
        rx.Single.fromCallable { getRecording(recording.id) ?: recording }

    /** The recordings of a programme. */
    fun getRecordings(programId: String?): List<Recording> = listOfNotNull(findRecordingByProgramId(programId))

    fun isProgramRecorded(programData: ProgramData?): Boolean =
        programData != null && findRecordingByProgramId(programData.id) != null

    /** A programme may be recorded when the guide allows it and it has not ended yet. */
    fun isRecordable(programData: ProgramData?): Boolean =
        programData != null && programData.allow_recording && programData.is_recording_enabled &&
            programData.end_time > TimeUtils.serverTimeSeconds()

    /** The status of the programme's recording, or "" when it has none. */
    fun getRecordingStatus(programData: ProgramData?): String =
        findRecordingByProgramId(programData?.id)?.recording_status ?: ""

    /** The status of the recording with this id, or "" when there is none. */
    fun getRecordingState(recordingId: String?): String = getRecording(recordingId)?.recording_status ?: ""

    fun isScheduled(recording: Recording): Boolean = STATUS_SCHEDULED.equals(recording.recording_status, true)

    fun isCompleted(recording: Recording): Boolean = STATUS_COMPLETED.equals(recording.recording_status, true)

    fun isOngoing(recording: Recording): Boolean = STATUS_ONGOING.equals(recording.recording_status, true)

    /** A span of time: epoch seconds from [getRecordingRange], milliseconds from [getTimeRange]. */
    class TimeRange(@JvmField val start: Long, @JvmField val end: Long)

    /** The span a recording plays, in epoch seconds, for the playback controls' seek range. */
    class Playback(@JvmField val startTime: Long, @JvmField val endTime: Long) {
        companion object {
            @JvmStatic
            fun from(recording: Recording): Playback = getRecordingRange(recording).let { Playback(it.start, it.end) }

            /** A recording that began after its programme's start: the seek bar starts at the offset. */
            @JvmStatic
            fun hasStartOffset(content: com.symerex.client.connect.core.datasources.ContentData): Boolean {
                val recording = content.recording ?: return false
                return recording.recording_start_time > 0 && recording.recording_start_time > recording.start_time
            }

            /** A recording still being recorded. */
            @JvmStatic
            fun isInProgress(recording: Recording): Boolean = isOngoing(recording)
        }
    }

    /** A recording can be played once it has recorded something and has not expired. */
    fun isPlayable(recording: Recording): Boolean = isAvailable(recording)

    /** What the recording really covers; the programme's times where the recording gives none. */
    fun getRecordingRange(recording: Recording): TimeRange {
        val start = if (recording.recording_start_time > 0) recording.recording_start_time else recording.start_time
        val end = if (recording.recording_end_time > 0) recording.recording_end_time else recording.end_time
        return TimeRange(start, end)
    }

    /** The content's full details, loaded by its id and type; the content given is reused where it matches. */
    fun resolveContent(content: com.symerex.client.connect.core.datasources.ContentData): rx.Single<com.symerex.client.connect.core.datasources.ContentData> =
        app.content.util.ContentUtils.resolveContent(content.contentId, content.refType, content)

    fun hasDiscontinuity(recording: Recording?): Boolean =
        recording != null && (STATUS_DISCONTINUITY.equals(recording.recording_status, true) ||
            STATUS_PARTIAL.equals(recording.recording_status, true))

    /** Something was recorded: the recording is done, under way, partial or broken. */
    fun isRecorded(recording: Recording): Boolean =
        isCompleted(recording) || isOngoing(recording) || hasDiscontinuity(recording)

    /** A recording that can be played: recorded and not expired. */
    fun isAvailable(recording: Recording): Boolean =
        isRecorded(recording) && (recording.expiry_time == 0L || recording.expiry_time > TimeUtils.serverTimeSeconds())

    fun isRecordingAvailable(recording: Recording): Boolean = isAvailable(recording)

    /** Whether the recording's expiry is worth showing: it has been recorded. */
    fun isRecordingEligible(recording: Recording): Boolean = isRecorded(recording)

    /** The stored copy of the recording differs in status or times from this one. */
    fun recordingHasChanges(recording: Recording): Boolean {
        val stored = getRecording(recording.id) ?: return true
        return stored.recording_status != recording.recording_status ||
            stored.start_time != recording.start_time || stored.end_time != recording.end_time ||
            stored.post_roll_duration != recording.post_roll_duration
    }

    /** A repeat airing of a series that is recorded for new episodes only. */
    /** An airing program can be recorded from its start when the channel lets it start over. */
    fun supportsInstantRecording(contentData: ContentData): Boolean = contentData.isStartoverEnabled

    fun isRepeatProgram(programData: ProgramData?): Boolean = programData != null && programData.is_repeat

    /** The series is recorded on the channel with reruns allowed. */
    fun isRepeatSeries(seriesId: String?, channelId: String?): Boolean =
        seriesRules(seriesId).any { it.allow_repeat_recording && (it.is_series_across_all_channels || it.channel_id == channelId) }

    /** The recordings of a shared reference (all airings of one programme). */
    fun getSharedRefRecordings(sharedRefId: String?): List<Recording> =
        if (sharedRefId == null) emptyList()
        else store().findRecordingIdsBySharedRefId(sharedRefId).mapNotNull { store().getRecordingById(it) }

    /** The recording belongs to a series that is recorded as a series. */
    fun isSeriesRecording(recording: Recording): Boolean = isSeriesRecorded(recording.series_id)

    fun isSeriesRecordingScheduled(seriesId: String?, channelId: String?): Boolean =
        isSeriesRecordedOnChannel(seriesId, channelId)

    fun isPartOfSeriesRecording(programData: ProgramData): Boolean =
        isSeriesRecordedOnChannel(programData.series_id, programData.channel_id)

    fun hasRecordingStarted(recording: Recording): Boolean = recording.start_time <= TimeUtils.serverTimeSeconds()

    fun hasRecordingEnded(recording: Recording): Boolean = recording.end_time <= TimeUtils.serverTimeSeconds()

    /** True when the item carries a recording that is still scheduled. */
    fun isScheduledRecording(content: com.symerex.client.connect.core.datasources.ContentData): Boolean =
        content.recording?.let { isScheduled(it) } ?: false

    /** A recording of a to-be-announced placeholder programme (its programme id starts with "_tba_"). */
    fun isTbaRecording(recording: Recording?): Boolean = recording?.program_id?.startsWith("_tba_") == true

    fun findScheduledRecordingBySharedRef(sharedRefId: String?): Recording? =
        getSharedRefRecordings(sharedRefId).firstOrNull { isScheduled(it) }

    fun findScheduledRecording(programId: String?): Recording? =
        findRecordingByProgramId(programId)?.takeIf { isScheduled(it) }

    /** The airings of a shared ref's children that start after server time, earliest first. */
    fun getUpcomingOccurrences(content: com.symerex.client.connect.core.datasources.ContentData): List<ProgramData> =
        content.getChildren().mapNotNull { it.programData }
            .filter { it.start_time > TimeUtils.serverTimeSeconds() }
            .sortedBy { it.start_time }

    /** Start (epoch seconds) of the item's scheduled recording, or 0 when none is scheduled. */
    fun getScheduledStartTime(content: com.symerex.client.connect.core.datasources.ContentData): Long {
        val recording = content.recording?.takeIf { isScheduled(it) }
            ?: findScheduledRecording(content.programData?.id ?: content.contentId)
        return recording?.start_time ?: 0L
    }

    /** Splits the list into lists of at most [size] items, for requests that take a limited id list. */
    fun <T> splitList(list: List<T>, size: Int): List<List<T>> = list.chunked(size)

    /** The id of the programme's recording; empty when it is not recorded. */
    fun getRecordingId(programId: String?): String = findRecordingByProgramId(programId)?.id ?: ""

    /** A series recording can be set from this programme: it is an episode of a series the guide lets record. */
    fun isSeriesRecordingAllowed(programData: ProgramData?): Boolean =
        programData != null && isValidSeriesId(programData.series_id) && programData.allow_recording &&
            programData.is_recording_enabled

    /** How near the live point (seconds) a seek counts as going back to live. */
    const val LIVE_OFFSET_SECONDS = 30L

    fun getLiveOffset(): Long = LIVE_OFFSET_SECONDS

    /** A recording's times in seconds: its actual recording times when known, else its programme's. */
    class TimeBounds(@JvmField val startTime: Long, @JvmField val endTime: Long)

    fun getTimeBounds(recording: Recording): TimeBounds = TimeBounds(
        if (recording.recording_start_time > 0) recording.recording_start_time else recording.start_time,
        if (recording.recording_end_time > 0) recording.recording_end_time else recording.end_time
    )

    /** A recording's times in milliseconds (see [TimeBounds]). */
    fun getTimeRange(recording: Recording): TimeRange {
        val bounds = getTimeBounds(recording)
        return TimeRange(bounds.startTime * 1000, bounds.endTime * 1000)
    }

    /** A recording the service keeps for catch-up viewing (media class "catchup"). */
    fun isCatchupRecording(recording: Recording): Boolean = "catchup".equals(recording.media_class, ignoreCase = true)

    /** A programme that has started and may be watched again through catch-up. */
    fun isCatchupProgram(programData: ProgramData): Boolean =
        programData.is_catchup_enabled && programData.start_time <= TimeUtils.serverTimeSeconds()

    /** A recording with its full details: a name and its times. */
    fun isFullDetails(recording: Recording): Boolean = !recording.name.isNullOrEmpty() && recording.end_time > 0

    /** A recording that is being made now. */
    fun isLiveRecording(recording: Recording): Boolean {
        val now = TimeUtils.serverTimeSeconds()
        val bounds = getTimeBounds(recording)
        return isOngoing(recording) || (bounds.startTime <= now && now < bounds.endTime)
    }

    /** The recording of that id, as stored. */
    fun findRecording(recordingId: String?): Recording? = getRecording(recordingId)

    /** Content that is a recording which has finished recording. */
    fun isCompletedRecording(content: ContentData?): Boolean = content?.recording?.let { isCompleted(it) } ?: false

    /** Content that is a recording still being recorded. */
    fun isInProgressRecording(content: ContentData?): Boolean = content?.recording?.let { isOngoing(it) } ?: false

    /** A recording made in high definition (its media aspect ratio says "HD"). */
    fun isHdRecording(recording: Recording?): Boolean = "HD".equals(recording?.media_aspect_ratio, ignoreCase = true)

    /** The nickname of the profile that made the content's recording; empty when unknown. */
    fun getProfileName(content: ContentData?): String {
        val profileId = content?.recording?.profile_id ?: return ""
        val profile = (com.symerex.client.connect.core.AppManager.dependencies as app.di.AppComponent2.ApiComponent)
            .getProfileManager().getProfile(profileId)
        return profile?.user_nick_name ?: ""
    }

    /**
     * A recording's programme start and actual recording start, in milliseconds; e.g. a programme
     * at 1000 s recorded from 900 s gives 1000000 and 900000.
     */
    class Times(@JvmField val programStart: Long, @JvmField val recordingStart: Long)

    fun getTimes(recording: Recording): Times =
        Times(recording.start_time * 1000, getTimeBounds(recording).startTime * 1000)

    /** The span a recording can be played over, in milliseconds (as [getTimeRange]). */
    fun getPlaybackWindow(recording: Recording): TimeRange = getTimeRange(recording)
}
