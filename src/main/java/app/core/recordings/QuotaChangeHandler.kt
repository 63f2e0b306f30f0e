package app.core.recordings

import app.guide.ui.PreferenceStore
import com.symerex.client.connect.core.recording.QuotaChangeType
import com.symerex.client.connect.core.recording.QuotaType
import com.symerex.client.connect.core.recording.RecordingManager
import rx.functions.Action1

/**
 * This [Action1] receives notifications whenever quota state changes.
 */
class QuotaChangeHandler<T>(private val quotaState: RecordingQuotaState) : Action1<Any?> {
    override fun call(t: Any?) {
        // Any other payload type fails this cast with a ClassCastException.
        val event = t as QuotaChangeEvent

        if (event.changeType === QuotaChangeType.DOWNGRADE) {
            // Cleanup is skipped while a sync is in progress, and the downgrade event is not
            // stored for later.
            if (RecordingManager.syncStatus.value != "in_progress") {
                // Notifications are flushed, then reservations deleted, then recordings cancelled,
                // all before any dialog shows.
                RecordingManager.flushNotifications()
                RecordingManager.deleteReservations()
                RecordingManager.cancelRecordings()

                // Only Show downgrade dialog when the user is not currently viewing it
                if (!quotaState.dialogs.isShowing) {
                    quotaState.host.showDialog(DowngradeReason.INSTANCE, DowngradeDialog.INSTANCE)
                }
            }
        } else if (event.changeType === QuotaChangeType.UPGRADE && event.quotaType === QuotaType.ZERO) {
            // Only flag the upgrade from a zero quota when the quota is not new
            if (!quotaState.upgradeShown && !event.isNewQuota) {
                val preferenceStore = PreferenceStore.getInstance()
                // The flag is written to the preferences and never cleared here.
                preferenceStore.editor.putBoolean("quota_upgraded_from_zero", true)
                preferenceStore.editor.apply()
            }
        }
    }
}
