package app.selection

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.deeplink.PathHelper
import app.launch.tasks.StartupTask
import app.navigation.AppNavigator
import com.symerex.client.connect.core.featureflags.FeatureFlags
import androidx.localbroadcastmanager.content.LocalBroadcastManager

internal class SelteRoTask(
	activity: Activity,
	private val localBroadcastManager: LocalBroadcastManager,
	private val appNavigator: AppNavigator,
	private val vidManager: VidManager
) : StartupTask(activity.applicationContext) {

	private var receiver: Receiver? = null

	override fun execute() {
		val receiver = Receiver()
		// The receiver must be registered before navigating so a selection event fired by the new
		// screen is not missed.
		localBroadcastManager.registerReceiver(receiver, IntentFilter("vid-select-event"))
		this.receiver = receiver
		appNavigator.navigate(PathHelper.getSelteRo(), null, -1, null)
	}

	override fun isCompleted(): Boolean {
		val completed = when {
			// With vids disabled the task always counts as complete and selection is never
			// required.
			!FeatureFlags.VIDS_ENABLED -> true
			vidManager.isVidSelected -> true
			else -> false
		}

		return completed
	}

	override fun onFinished() {
		val receiver = receiver
		if (receiver != null) {
			// Unregistering only when a receiver exists keeps onFinished safe to call without
			// execute, or twice.
			localBroadcastManager.unregisterReceiver(receiver)
		}
		this.receiver = null
	}

	private inner class Receiver : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent) {
			// The selection is published before taskComplete so listeners see it before startup
			// continues.
			vidManager.subject.onNext(true)
			taskComplete()
		}
	}
}
