/*
 * Hosts the live TV guide and swaps between two child views in one container. An EpgView schedule
 * ("Guide") is shown when the saved EPG mode preference is on, and a LiveFragment thumbnail grid
 * ("Thumbnail Guide") otherwise. The toolbar toggle flips and stores that preference, swaps the
 * child and refreshes it. A tab listener switches the EpgDmaManager between local and home lineups
 * and forces the EPG to reload. setEpgMode keeps only one of epgView and liveFragment non-null,
 * and every refresh or scroll step acts on whichever is set. EPG program clicks start live
 * playback or navigate through DeepLinks, then record referrer info in the logger.
 */
package com.symerex.client.connect.mobile.epg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.google.android.material.tabs.TabLayout
import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.epg.EpgContentView
import com.symerex.client.connect.core.epg.EpgDmaManager
import com.symerex.client.connect.core.log.event.payload.ContentInfo
import app.content.util.ContentUtils
import app.core.logging.Logger2
import app.deeplink.DeepLinks
import app.di.AppComponent2
import app.epg.guide.AssetHolder
import app.epg.guide.ChannelItem
import app.mobile.client.shared.core.epg.EpgView
import app.playback.controls2.PlaybackFlowController
import app.shell.screens.BaseFragment

class LiveContainerFragment : BaseFragment() {
    private lateinit var epgDmaManager: EpgDmaManager
    /**
     * Set by setEpgMode in EPG mode and nulled in grid mode; liveFragment is the reverse.
     */
    var epgView: EpgView? = null
    var liveFragment: LiveFragment? = null
    var containerView: View? = null
    var tabLayout: TabLayout? = null
    /**
     * mScreenName is rewritten by setEpgMode, so the reported name follows the current mode.
     */
    override fun getScreenName() = mScreenName

    companion object {
        private const val EPG_VIEW_TAG = "EPG_VIEW_TAG"
        private const val LANDSCAPE_GRID_VIEW_TAG = "LANDSCAPE_GRID_VIEW_TAG"
    }

    /**
     * Handle the swapping of EPG and Grid view fragments on toggle.
     */
    private fun setEpgMode(epgMode: Boolean) {
        // Each call creates a fresh child and replaces whatever the container held. The other
        // reference is nulled so later refreshes skip the old child.
        if (epgMode) {
            mScreenName = "Guide"
            epgView = EpgView()
            liveFragment = null
            epgView!!.loadingTask = epgListener
            // When the manager is null, no transaction runs, but the fields above have already
            // been swapped.
            val fragmentManager = fragmentManager
            if (fragmentManager != null) {
                val fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.replace(R.id.live_fragment_container, epgView!!, EPG_VIEW_TAG)
                // commit is asynchronous, so the new child may not be attached yet when
                // refreshEpgContent runs right after this in onOptionsItemSelected.
                fragmentTransaction.commit()
            }
        } else {
            mScreenName = "Thumbnail Guide"
            liveFragment = LiveFragment()
            epgView = null
            liveFragment!!.gridListener = gridListener
            val fragmentManager = fragmentManager
            if (fragmentManager != null) {
                val fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.replace(
                    R.id.live_fragment_container, liveFragment!!, LANDSCAPE_GRID_VIEW_TAG
                )
                fragmentTransaction.commit()
            }
        }
    }

    fun refreshEpgContent() {
        epgView?.refreshIfReady()
        // The grid refresh needs an adapter. A LiveFragment whose adapter is not set yet is left
        // alone.
        if (liveFragment?.gridAdapter != null) {
            // Resets the grid to the top before rebuilding it.
            liveFragment!!.scrollPosition = 0
            liveFragment!!.refreshGrid()
        }
    }

    fun resetEpgState() {
        // Detaches the lineup listener, hides the tabs and returns the DMA manager to the Default
        // mode.
        tabLayout?.removeOnTabSelectedListener(tabSelectedListener)
        epgDmaManager.isDmaEnabled()
        tabLayout?.visibility = View.GONE
        epgDmaManager.setDmaMode(EpgDmaManager.EpgDmaMode.Default)
    }

    val tabSelectedListener: TabLayout.OnTabSelectedListener =
        object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Switches only when the tab text matches a lineup label and that lineup is not
                // already active. For example, in HomeLineUp, choosing the local lineup tab sets
                // LocalLineUp, forces an EPG reload and refreshes. Reselecting the active lineup
                // does nothing.
                if (epgDmaManager.currentMode() != EpgDmaManager.EpgDmaMode.LocalLineUp
                    && tab?.text == dictionary.getText(R.string.local_lineup_tab)
                ) {
                    epgDmaManager.setDmaMode(EpgDmaManager.EpgDmaMode.LocalLineUp)
                    epgView?.forceReload = true
                    refreshEpgContent()
                } else if (epgDmaManager.currentMode() != EpgDmaManager.EpgDmaMode.HomeLineUp
                    && tab?.text == dictionary.getText(R.string.home_lineup_tab)
                ) {
                    epgDmaManager.setDmaMode(EpgDmaManager.EpgDmaMode.HomeLineUp)
                    epgView?.forceReload = true
                    refreshEpgContent()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // No implementation as of now
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // No implementation as of now
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires the dependencies to implement ApiComponent, as elsewhere. The manager must be
        // set before resetEpgState or the tab listener uses it.
        epgDmaManager =
            (AppManager.dependencies as AppComponent2.ApiComponent).epgDmaManager
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Drops items already in the menu so only this fragment's toggle menu is shown.
        menu.clear()
        inflater.inflate(R.menu.menu_live_tab, menu)
        val item = menu.findItem(R.id.action_epg_view_toggle)
        // The icon shows the mode the toggle switches to. With EPG mode on, it shows the landscape
        // grid icon.
        if (mSharedPreferenceManger.isEpgModeEnabled()) {
            item.setIcon(R.drawable.btn_toggle_landscape_view)
        } else {
            item.setIcon(R.drawable.btn_toggle_epg)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated layout is cached and returned on later view creations instead of being
        // inflated again.
        if (containerView != null) {
            return containerView
        }
        containerView =
            inflater.inflate(R.layout.live_fragment_container_layout, container, false)
        return containerView
    }

    override fun onDestroy() {
        // Removes the lineup listener so the tab layout no longer calls into this fragment after
        // destruction.
        tabLayout?.removeOnTabSelectedListener(tabSelectedListener)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Responsible for the menu actions in the toolbar of the app.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_epg_view_toggle) {
            // The new mode is the opposite of the stored preference. If the preference is true,
            // newViewMode is false, the icon becomes the EPG icon and the thumbnail grid is shown.
            val newViewMode = !mSharedPreferenceManger.isEpgModeEnabled()
            if (newViewMode) {
                item.setIcon(R.drawable.btn_toggle_landscape_view)
            } else {
                item.setIcon(R.drawable.btn_toggle_epg)
            }

            setEpgMode(newViewMode)
            refreshEpgContent()
            // Runs after setEpgMode, so the screen view is logged with the new mode's screen name.
            analytics?.logScreenView()
            mSharedPreferenceManger.editor.putBoolean(
                "pref_epg_mode_enabled", newViewMode
            )
            // apply writes the preference asynchronously.
            mSharedPreferenceManger.editor.apply()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // May be null if the layout has no guide_tab_layout. Every use goes through safe calls.
        tabLayout = view.findViewById(R.id.guide_tab_layout)
        resetEpgState()

        // Set up the appropriate fragments.
        setEpgMode(mSharedPreferenceManger.isEpgModeEnabled())
    }

    /**
     * Starts or stops the EPG view's refresh as the fragment's visibility changes.
     *
     *
     * This does not apply to Grid view.
     *
     * @param isVisibleToUser whether it is visible or not
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility hints can arrive before the fragment is created, so they are ignored until
        // then. Grid mode has no epgView and is unaffected.
        if (lifecycle.currentState >= Lifecycle.State.CREATED) {
            epgView?.let {
                if (isVisibleToUser) {
                    it.refreshEpg()
                } else {
                    // Hiding removes the EPG's pending refresh runnable from its root view.
                    it.getEpgRoot().removeCallbacks(it.getRefreshRunnable())
                }
            }
        }
    }

    override fun refreshUI(action: String?) {
        // Case-sensitive exact match. A null or any other action does nothing.
        if (action.equals("com.symerex.mobiconnect.REFRESH_UI", ignoreCase = false)) {
            // Rebuild the options menu.
            activity?.invalidateOptionsMenu()

            // Scroll the epg back to the top.
            epgView?.let {
                // Requires the EPG content view to be an EpgContentView; otherwise the cast
                // throws.
                val epgContentView = it.getContentView() as EpgContentView
                epgContentView.scrollToPosition(0)
            }

            // Refresh grid.
            liveFragment?.adapter?.run {
                notifyDataSetChanged()
            }
        }
    }

    /**
     * An anonymous GridListener that overrides nothing, so the grid keeps the base behaviour.
     */
    val gridListener : LiveFragment.GridListener = object : LiveFragment.GridListener() {

    }

    val epgListener : EpgView.EpgViewCallbacks = object : EpgView.EpgViewCallbacks {
        override fun onProgramClicked(assetHolder: AssetHolder) {
            val content = ContentUtils.fromProgram(assetHolder.programData)
            // The lookup by the asset's channel id may return null.
            val channelItem = AppManager.coreController.guideRepository.findChannel(assetHolder.asset.channel_id)
            // Live playback needs both a live asset and a found channel. Otherwise,
            // non-placeholder content is navigated to, and a TBA placeholder opens nothing.
            if (assetHolder.isLive() && channelItem != null) {
                PlaybackFlowController.playWithoutCallback(activity, ContentUtils.fromChannel(channelItem), true)
            } else if (!content.isTbaPlaceholder) {
                DeepLinks.navigate(activity, content, null, null, null)
            }
            // The referrer info is written after either branch, even when no navigation happened.
            val logger = Logger2.getInstance()
            val referrerInfo = logger.referrerInfo
            referrerInfo.ReferrerCategory = ContentInfo.ReferrerCategoryType.IN_APP.mValue
            referrerInfo.ReferrerSourceTemplateId = ContentInfo.ReferrerCategoryType.LIVE_EPG.mValue
            // The source title is only set when a channel was found; otherwise the logger keeps
            // its previous value.
            channelItem?.let {
                referrerInfo.ReferrerSourceTitle = it.channelName
            }
        }

        // Channel callbacks are ignored here, and isChannelSelectionEnabled reports false.
        override fun onChannelSelected(channelItem: ChannelItem?) {
            return
        }


        override fun isChannelSelectionEnabled(): Boolean {
            return false
        }

        override fun onDataReset() {
           return
        }

        override fun onChannelsLoaded(channelItems: MutableList<ChannelItem>?) {
            return
        }
    }
}
