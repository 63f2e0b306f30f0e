/*
 * Works out the start of a channel's timeshift window as current device time minus a duration. It
 * also holds a cached channel and start time. getCachedStartTime returns the cached time only for
 * a non-null channel equal to the cached one, and -1 otherwise.
 */
package app.playback.session

import app.epg.guide.ChannelItem
import app.flags.overrides.PrefOverrides
import app.content.util.ServiceLocator
import com.itv.tv.platform.R
import app.playback.DeviceCapabilities

class TimeshiftWindow(val session: MediaSessionController) {

    var cachedChannel: ChannelItem? = null
    var cachedStartTime = -1L

    fun getCachedStartTime(t: ChannelItem?): Long {
        if (t != null && t == cachedChannel) return cachedStartTime
        return -1
    }

    /*
     * if timeshift_duration is 0, use the configured buffer duration
     */
    fun getTimeshiftStart(t: ChannelItem?): Long {
        val now = DeviceCapabilities.getCurrentTime(session)
        PrefOverrides.applyInt(R.string.pref_config_timeshift_duration)
        val ts = if (t != null && t.data.timeshift_duration > 0)
            t.data.timeshift_duration
        else
            ServiceLocator.getClientConfig().getLong("timeshift_buffer_duration_secs")
        // For example, current time 10000 with timeshift_duration 0 and a configured buffer of
        // 3600 gives a start of 6400.
        val start = now - ts
        return start
    }
}
