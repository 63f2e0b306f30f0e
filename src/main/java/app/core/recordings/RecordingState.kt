package app.core.recordings

import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.connect.core.recording.RecordingUtils
import com.symerex.client.rest.data.Recording

/**
 * What can be done with the recording of a content item: its recording (the content's own, or
 * the one the recording store holds for its programme), and whether it may still be extended or
 * stopped.
 */
class RecordingState(val contentData: ContentData, recordingManager: RecordingManager) {

    val recording: Recording? = contentData.recording
            ?: recordingManager.getRecordingForProgram(contentData.programData?.id)

    /** The recording's status ("scheduled", "ongoing", "completed" ...); empty without a recording. */
    @JvmField
    val status: String = recording?.recording_status ?: ""

    /** Extra time can be added until the recording has ended. */
    fun canExtend(): Boolean {
        val current = recording ?: return false
        return !RecordingUtils.hasRecordingEnded(current)
    }

    /** Only a recording that is under way can be stopped. */
    fun canStop(): Boolean {
        val current = recording ?: return false
        return RecordingUtils.isOngoing(current)
    }
}
