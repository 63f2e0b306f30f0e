package app.client.connect.shared.core.settings

/**
 * Whether DMA (local market) lineups are on. EpgDmaManager evaluates the current settings; no
 * setting turns them on yet, so the default is off.
 */
class DmaSettings(private val enabled: Boolean) {

    fun evaluate(): Boolean = enabled

    companion object {
        @JvmStatic
        var current = DmaSettings(false)
    }
}
