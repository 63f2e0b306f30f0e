/*
 * Turns a deep link into a series recordings list. The link's path gives a reference id and type,
 * and its query may carry an isScheduledRecording flag; all three go as arguments to a
 * SeriesRecordingsListFragment added to the container. Screen naming and screen-view logging defer
 * to that fragment, and a REFRESH_UI action makes it rebuild its views. A local broadcast receiver
 * is registered in onCreate and removed in onDestroy; it finishes the activity when the
 * close-series-list action is sent.
 */
package com.symerex.client.connect.mobile.recordings

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.itv.tv.platform.R
import com.symerex.client.connect.core.log.event.EventConstants

import app.content.util.AppConstants
import app.core.logging.Logger2
import app.alert2.ErrorAlert
import app.shell.screens.BaseShellActivity
import app.tvcontroller.StringUtils

class SeriesRecordingsListActivity : BaseShellActivity() {
    private var refId: String? = null
    private var refType: String? = null
    private lateinit var seriesRecordingsListFragment: SeriesRecordingsListFragment
    private val closeReceiver = CloseReceiver()

    /**
     * Finishes on any broadcast it gets; only the close-series-list filter registered in onCreate
     * sends broadcasts to it.
     */
    private inner class CloseReceiver(): BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            finish()
        }
    }

    override fun getScreenName() : String {
        return seriesRecordingsListFragment.getScreenName()
    }

    override fun logScreenView(value: String?) {
        // The fragment sets logsOwnScreenView in onCreateView and records its own screen view once
        // episodes load, so base logging is skipped from then on.
        if (seriesRecordingsListFragment.logsOwnScreenView) return
        super.logScreenView(value)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_with_fragment_container)

        val data = intent.data
        if (data != null) {
            val segments = StringUtils.toList(data.pathSegments)
            if (segments.isEmpty() == false) {
                // Only the last two segments are used, for example /series/abc/123 gives refId 123
                // and refType abc; one or two segments log an error and leave both null, and no
                // segments log nothing.
                if (segments.size > 2) {
                    refId = segments[segments.size - 1]
                    refType = segments[segments.size - 2]
                } else {
                    Logger2.getInstance().log(AppConstants.TAG,
                        EventConstants.LogLevel.ERROR,
                        "Expected refType in path, but deeplink has only ${segments.size}arguments.")
                }
            }
        }
        setupToolbar()

        seriesRecordingsListFragment = SeriesRecordingsListFragment()
        val arguments = Bundle().apply {
            putString("ref_id", refId)
            putString("ref_type", refType)
            // The flag is read only when the query names it, so a missing parameter means false;
            // the elvis below also turns a null intent data into false.
            val isScheduledRecording =  if (intent?.data?.queryParameterNames?.contains("isScheduledRecording") == true) intent.data?.getBooleanQueryParameter("isScheduledRecording", false) else false
            putBoolean("is_scheduled_recording", isScheduledRecording?: false)
        }

        seriesRecordingsListFragment.arguments = arguments

        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, seriesRecordingsListFragment)
            .commit()
        // The receiver instance is kept so it can be unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver,IntentFilter("com.symerex.mobiconnect.CLOSE_SERIES_RECORDING_LIST"))
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver)
        super.onDestroy()
    }

    override fun refreshUI(action: String?) {
        if ("com.symerex.mobiconnect.REFRESH_UI" == action) {
            seriesRecordingsListFragment.initViews()
        }
    }

    override fun getOnErrorListener(): ErrorAlert.DismissCallback? {
        return null
    }
}
