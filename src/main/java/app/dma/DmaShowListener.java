/*
 * Logs each showing of the out-of-home (DMA) alert at INFO level, under the EpgDmaManager tag,
 * with the location switch it answers.
 */
package app.dma;

import android.app.Dialog;

import com.symerex.client.connect.core.epg.EpgDmaManager;
import com.symerex.client.connect.core.log.event.EventConstants;

import app.alert2.BaseAlert;
import app.core.logging.Logger2;

/**
 * Logs which location switch (e.g. OOM_TO_IM) the out-of-home (DMA) alert being shown answers.
 */
public final class DmaShowListener implements BaseAlert.ShowListener {
    /**
     * Set once at construction, so every show of this alert logs the same switch.
     */
    public final EpgDmaManager.EpgDmaSwitch dmaSwitch;

    public DmaShowListener(EpgDmaManager.EpgDmaSwitch dmaSwitch) {
        this.dmaSwitch = dmaSwitch;
    }

    @Override
    public void onShow(Dialog dialog) {
        // The switch is concatenated, so its string form is logged; a null switch shows as "null".
        Logger2.getInstance().log("EpgDmaManager", EventConstants.LogLevel.INFO,
                "DMA alert shown for switch " + dmaSwitch);
    }
}
