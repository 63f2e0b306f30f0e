package app.core.recordings

import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.connect.core.recording.RecordingUtils

/**
 * Works out the recording state a content item shows: "ongoing", "completed" or "scheduled", from
 * its own recording or the recording made of its programme; null when it has none of these.
 */
class RecordingStatusResolver(val content: ContentData, val recordingManager: RecordingManager) {

    /** A recording state and, for a scheduled one, when it starts (seconds). */
    class Status(@JvmField val state: String, @JvmField val scheduledDate: Long)

    fun resolve(): Status? {
        val recording = content.recording
            ?: recordingManager.getRecordingForProgram(content.programData?.id)
            ?: return null
        val state = when {
            RecordingUtils.isOngoing(recording) -> "ongoing"
            RecordingUtils.isCompleted(recording) -> "completed"
            RecordingUtils.isScheduled(recording) -> "scheduled"
            else -> return null
        }
        return Status(state, recording.start_time)
    }
}
