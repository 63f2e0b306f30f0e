package app.shared.client.lib.core.epg.dma;

import app.content.access.DmaChecker;

/**
 * The DMA checker the application installed at start (MobileAppManager), or null when it has
 * none.
 */
public final class DmaCheckerRegistry {
    public static DmaChecker checker;

    private DmaCheckerRegistry() {
    }
}
