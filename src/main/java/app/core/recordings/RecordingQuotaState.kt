package app.core.recordings

import android.content.DialogInterface
import app.alert2.InfoAlert
import app.recovery.ProfileRecoveryWatcher
import com.itv.tv.platform.R
import com.symerex.client.connect.core.login.LoginController
import com.symerex.client.connect.core.recording.QuotaType
import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.connect.core.util.clientconfig.ClientConfig

/**
 * What the app knows of the recording plan's changes: whether the downgrade notice is showing,
 * whether the upgrade from no storage was noted, and where the notice shows. The recording
 * manager's quota changes reach it, from its making on, through a [QuotaChangeHandler].
 */
class RecordingQuotaState(
    val recordingManager: RecordingManager,
    val profileRecoveryWatcher: ProfileRecoveryWatcher,
    val clientConfig: ClientConfig,
    val loginController: LoginController
) {
    /** The state of the downgrade notice. */
    val dialogs = DialogState()

    /** Shows the notices. */
    val host = QuotaDialogHost(this)

    /** Set once the upgrade from a plan without storage was noted. */
    var upgradeShown = false

    init {
        recordingManager.observeQuotaChanges().subscribe(QuotaChangeHandler<QuotaChangeEvent>(this))
    }

    class DialogState {
        @Volatile
        var isShowing = false
    }
}

/** Why the plan shrank, as the notice tells it: ended (no storage left) or reduced. */
class DowngradeReason {
    val messageId: Int
        get() = if (RecordingManager.quotaType == QuotaType.ZERO) R.string.no_ndvr_subscription_downgrade_detected
        else R.string.new_ndvr_subscription_downgrade_detected

    companion object {
        @JvmField
        val INSTANCE = DowngradeReason()
    }
}

/** The downgrade notice: an info alert with OK. */
class DowngradeDialog {
    fun builder(messageId: Int): InfoAlert.Builder {
        val builder = InfoAlert.Builder()
        builder.messageId = messageId
        builder.positiveButtonTextId = R.string.ok
        builder.showIcon = true
        return builder
    }

    companion object {
        @JvmField
        val INSTANCE = DowngradeDialog()
    }
}

/** Shows the quota notices in the app's current screen, keeping the state's showing flag. */
class QuotaDialogHost(private val state: RecordingQuotaState) {
    fun showDialog(reason: DowngradeReason, dialog: DowngradeDialog) {
        val builder = dialog.builder(reason.messageId)
        builder.dismissListener = DialogInterface.OnDismissListener { state.dialogs.isShowing = false }
        state.dialogs.isShowing = true
        builder.showDialog()
    }
}
