package com.symerex.client.connect.core.epg

import app.tvcontroller.StringUtils
import app.di.AppComponent2
import app.epg.guide.EpgManager
import app.location.IpLocationManager
import app.core.logging.Logger2
import app.client.connect.shared.core.settings.DmaSettings
import app.guide.ui.PreferenceStore
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.log.event.EventConstants
import com.symerex.client.connect.core.login.ProfileManager

/**
 * Chooses which EPG regions a lineup uses, based on the DMA mode, the IP location and the active
 * profile region.
 */
class EpgDmaManager(
  val ipLocationManager: IpLocationManager,
  val profileManager: ProfileManager,
  val sharedPrefsManager: PreferenceStore
) {
  var enabled = false
    private set

  /**
   * Always two entries: "national" first, then the IP region, or the active profile region when
   * the IP region is null or empty.
   */
  val preferredUserRegions: List<String> get() {
    val regions = mutableListOf("national")
    isDmaEnabled()
    val region = ipLocationManager.location.regionId
    if (region.isNullOrEmpty()) {
      regions.add(profileManager.activeProfileRegion)
    } else {
      regions.add(region)
    }
    return regions

  }

  /**
   * Recomputed from preferredUserRegions on every read, so it follows the current IP location and
   * profile.
   */
  val preferredUserRegionsCsv: String get() {
    return StringUtils.joinSorted(preferredUserRegions)
  }

  private var dmaMode = EpgDmaMode.Default
  var dmaSwitch = EpgDmaSwitch.NONE
    private set
  private val cachedRegions = ArrayList<String>()
  private var epgState = EpgState.Inactive

  enum class EpgState {
    Active, BackStack, Inactive
  }

  enum class EpgDmaMode {
    Default, HomeLineUp, LocalLineUp
  }

  enum class EpgDmaSwitch {
    NONE, IM_TO_OOM, OOM_TO_OOM, OOM_TO_IM
  }

  fun setEpgState( state: EpgState) {
    epgState = state
    Logger2.getInstance().log("EpgDmaManager", EventConstants.LogLevel.INFO, "Current EPG State is $state")
  }

  fun setDmaMode(dmaMode: EpgDmaMode) {
    this.dmaMode = dmaMode
  }

  /** The lineup mode in force. */
  fun currentMode(): EpgDmaMode = dmaMode

  /** The guide keeps only the channels of the user's regions while DMA lineups are on. */
  val filterEnabled: Boolean get() = isDmaEnabled()

  /** The regions whose guide batches are loaded: those of the current mode. */
  fun activeRegionIds(): List<String> = getRegionsForDmaMode()

  /**
   * "national" always comes first. Default and HomeLineUp add the profile region. LocalLineUp adds
   * the IP region only when it is non-empty, so the list can be just ["national"].
   */
  fun getRegionsForDmaMode(): List<String> {
    val regions: MutableList<String> = ArrayList()
    regions.add("national")
    when (dmaMode) {
      EpgDmaMode.HomeLineUp, EpgDmaMode.Default ->
        regions.add(profileManager.activeProfileRegion)
      EpgDmaMode.LocalLineUp ->{
        val region = ipLocationManager.location.regionId
        if (!region.isNullOrEmpty()) {
          regions.add(region)
        }
      }
    }
    return regions
  }

  /**
   * Always reports DMA as unsupported; the DMA settings are still evaluated.
   */
  val isDmaSupported: Boolean
    get() {
      DmaSettings.current.evaluate()
      return false
    }

  /**
   * Always reports DMA as disabled; the DMA settings are still evaluated.
   */
  fun isDmaEnabled(): Boolean {
    DmaSettings.current.evaluate()
    return false
  }

  /**
   * Given a channel ID from an associated channel, check if we should keep it in the lineup given the active DMA value
   */
  fun ContentData.shouldConsiderAssociatedChannelForCurrentLineup(
    epgDataLoader: EpgManager = (AppManager.dependencies as AppComponent2.ApiComponent).getEpgManager()
  ): Boolean {
    return shouldConsiderChannel(channelId, epgDataLoader)
  }

  fun ContentData.shouldSkipAssociatedChannelForCurrentLineup(): Boolean =
    !shouldConsiderAssociatedChannelForCurrentLineup()

  /**
   * For a shared reference, keeps it if any of its assets should be kept; program results are cached per channel ID in [map].
   */
  fun ContentData.shouldConsiderAssetsForCurrentLineup(map: MutableMap<String, Boolean>?): Boolean {
    // A SHARED_REF is kept if any of its assets passes. Only PROGRAM assets are cached, keyed by
    // channelId. A cached false is reused as well, because the elvis falls through only on null. A
    // null map turns caching off.
    val ret = if (ContentData.Type.SHARED_REF == type) {
      sharedRefAssets.any { assetContentData ->
        if (map != null && ContentData.Type.PROGRAM == assetContentData.type) {
          map[assetContentData.channelId]
            ?: assetContentData.shouldConsiderAssociatedChannelForCurrentLineup().also {
              map[assetContentData.channelId] = it
            }
        } else {
          assetContentData.shouldConsiderAssociatedChannelForCurrentLineup()
        }
      }
    } else {
      shouldConsiderAssociatedChannelForCurrentLineup()
    }
    return ret
  }

  /**
   * Null or empty IDs are always kept. Any other ID is kept only if the loader finds the channel
   * in Default mode, whatever dmaMode is set.
   */
  fun shouldConsiderChannel(channelId: String?, epgDataLoader: EpgManager): Boolean {
    var consider = true
    if (!channelId.isNullOrEmpty()) {
      epgDataLoader.dmaManager.isDmaEnabled()
      val correctChannel = epgDataLoader.getChannelWithMode(
        channelId,
        EpgDmaMode.Default
      )
      if (correctChannel != null) {
        isDmaEnabled()
      }
      consider = null != correctChannel
    }
    return consider
  }

  /** The regions of the current mode, comma-separated (e.g. "national,501"), for search requests. */
  fun getRegions(): String = getRegionsForDmaMode().joinToString(",")

  /** Back to the default lineup: Default mode, no pending location switch. */
  fun reset() {
    dmaMode = EpgDmaMode.Default
    dmaSwitch = EpgDmaSwitch.NONE
  }

  /** The DMA searches are narrowed to: the user's region while DMA lineups are on, else none (null). */
  fun getCurrentDma(): String? = if (isDmaEnabled()) getRegionCode() else null

  /** The user's own region (after "national"): the IP region, or else the profile's. */
  fun getRegionCode(): String = preferredUserRegions.last()
}
