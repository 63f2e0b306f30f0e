package app.dma;

import android.app.Dialog;

import com.symerex.client.connect.core.epg.EpgDmaManager;
import com.symerex.client.connect.core.log.event.EventConstants;

import app.alert2.BaseAlert;
import app.core.logging.Logger2;

/**
 * Logs which location change (home, market) the alert shown is about.
 */
public final class DmaShowListener implements BaseAlert.ShowListener {
    public final EpgDmaManager.EpgDmaSwitch dmaSwitch;

    public DmaShowListener(EpgDmaManager.EpgDmaSwitch dmaSwitch) {
        this.dmaSwitch = dmaSwitch;
    }

    @Override
    public void onShow(Dialog dialog) {
        Logger2.getInstance().log("EpgDmaManager", EventConstants.LogLevel.INFO, "location change alert shown for {}", dmaSwitch);
    }
}
