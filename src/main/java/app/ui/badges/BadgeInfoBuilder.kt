/*
 * Fills badge values into a BadgeInfo that the caller passes in, instead of returning a new one.
 * applyIsNew derives the new flag from programs' repeat flags. applyRecordingStatus copies the
 * state from RecordingStatusResolver and, for scheduled recordings, the date. By default both
 * managers come from the app's dependency component.
 */
package app.ui.badges

import app.core.recordings.RecordingStatusResolver
import app.di.AppComponent2
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.recording.RecordingManager
import personalization.prefs.PrefsModelProxy

class BadgeInfoBuilder(
    val recentsModel: PrefsModelProxy = (AppManager.dependencies as AppComponent2.ApiComponent).getPrefsModelProxy(),
    val recordingManager: RecordingManager = (AppManager.dependencies as AppComponent2.ApiComponent).getRecordingManager()
) {

    // Programs and recordings are new unless they are repeats; other content is new if any child is.
    fun applyIsNew(badgeInfo: BadgeInfo, data: ContentData) {
        when (data.type) {
            ContentData.Type.PROGRAM,
            ContentData.Type.INDIVIDUAL_RECORDING -> badgeInfo.isNew = data.programData?.let { !it.is_repeat } == true
            else -> {
                (data.children)?.run {
                    // Example: children with is_repeat true and false give true; a child without
                    // program data counts as not new.
                    badgeInfo.isNew = any { it.programData?.let { !it.is_repeat } == true }
                } ?: run {
                    // Content with null children is never new.
                    badgeInfo.isNew = false
                }
            }
        }
    }

    // The scheduled date is only taken over for scheduled recordings.
    fun applyRecordingStatus(badgeInfo: BadgeInfo, data: ContentData) {
        // A null result from the resolver leaves status and date unchanged; for other states the
        // date also keeps its earlier value.
        RecordingStatusResolver(data, recordingManager).resolve()?.let {
            badgeInfo.recordingStatus = it.state
            if(it.state == "scheduled") {
                badgeInfo.scheduledDate = it.scheduledDate
            }
        }
    }
}
