/*
 * Tracks the selected tab, starting at 1, and calls the listener only when selectTab receives a
 * different tab. Right after construction, selectTab(1) does nothing.
 */
package app.recording.presenters

import app.recording.RecordingMeterModel
import com.symerex.client.connect.core.login.ProfileManager
import com.symerex.client.rest.data.Profile

class TabPresenter(profileManager: ProfileManager, @JvmField var recordingMeterModel: RecordingMeterModel, private val listener: TabChangeListener)
{
    @JvmField
    var selectedTab = 1
    /**
     * Read once in init from the active profile and never updated.
     */
    @JvmField
    val profile: Profile
    fun selectTab(tab: Int)
    {
        if (selectedTab == tab) return
        selectedTab = tab
        listener.onSelectedTabChanged(tab)
    }

    interface TabChangeListener {
        fun onSelectedTabChanged(position: Int)
    }

    init {
        profile = profileManager.activeProfile
    }
}
