/*
 * Alert show listener that records in the preference store which DMA switch its alert was shown
 * for. IM_TO_OOM clears the in-home toast flag. OOM_TO_IM sets the in-home alert and toast flags,
 * and stores the current IP-location DMA, when non-empty, as the last alerted one. Any other
 * switch value changes nothing.
 */
package app.guide.ui;

import android.app.Dialog;

import app.tvcontroller.StringUtils;
import app.di.AppComponent2;
import app.alert2.BaseAlert;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.epg.EpgDmaManager;

public final class DmaDialogListener implements BaseAlert.ShowListener {

    public final EpgDmaManager.EpgDmaSwitch dmaSwitch;

    public DmaDialogListener(EpgDmaManager.EpgDmaSwitch dmaSwitch) {
        this.dmaSwitch = dmaSwitch;
    }

    @Override
    public void onShow(Dialog dialog) {
        final EpgDmaManager.EpgDmaSwitch dmaSwitch = this.dmaSwitch;
        final PreferenceStore prefStore = PreferenceStore.getInstance();

        if (EpgDmaManager.EpgDmaSwitch.IM_TO_OOM.equals(dmaSwitch)) {
            prefStore.setInHomeDmaToastShown(false);
        } else if (EpgDmaManager.EpgDmaSwitch.OOM_TO_IM.equals(dmaSwitch)) {

            // Written directly through the store's editor; apply saves asynchronously.
            prefStore.editor.putBoolean("IS_IN_HOME_DMA_ALERT_SHOWN", true);
            prefStore.editor.apply();
            prefStore.setInHomeDmaToastShown(true);
            String dma = ((AppComponent2.ApiComponent) AppManager.dependencies).getIpLocationManager().location.dma;
            if (StringUtils.isNotEmpty(dma)){
                prefStore.setLastAlertShownDma(dma);
            }
        }

    }
}
