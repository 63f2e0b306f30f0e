package app.playback.controls2;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.epg.EpgDmaManager;
import com.symerex.client.connect.core.log.event.payload.MediaStats;
import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;

import app.device.DeviceCapabilities2;
import app.playback.model.PlaybackSession;
import app.alert2.AlertBuilder;
import app.alert2.InfoAlert;
import app.dma.DmaCancelListener;
import app.dma.DmaDismissListener;
import app.dma.DmaShowListener;
import app.error.codes.ErrorCodeBuilder;
import app.core.logging.Logger2;

/**
 * A listener which reacts to DMA switches by stopping playback and showing the matching alert
 */
public final class OutOfHomeAlertListener implements androidx.lifecycle.Observer {

    public final MobilePlaybackFragment fragment;

    public OutOfHomeAlertListener(MobilePlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value) {
        MobilePlaybackFragment playbackFragment = fragment;
        EpgDmaManager.EpgDmaSwitch dmaSwitch = (EpgDmaManager.EpgDmaSwitch) value;
        PlaybackSession playbackInfo = playbackFragment.getPlaybackInfo();
        // A missing playback session leaves currentContent null, and the checks below receive
        // null.
        ContentData currentContent = (playbackInfo != null) ? playbackInfo.contentData : null;

        // The alert runs when playback is not allowed here and either the switch is OOM_TO_IM
        // or the content is post roll eligible (then for any switch).
        if ((dmaSwitch == EpgDmaManager.EpgDmaSwitch.OOM_TO_IM
            || playbackFragment.isPostRollEligible(currentContent))
            && !DeviceCapabilities2.isPlaybackAllowed(currentContent)) {

            // The end reason is recorded on the shared media stats before the alert is shown.
            MediaStats mediaStats = Logger2.getInstance().mediaStats;
            mediaStats.VideoEndReason = MediaStats.EndReason.SYSTEM_INTERRUPT.toString();
            mediaStats.VideoEndReasonDetail = "outofhome_restrictions";

            PlaybackFragmentHolder dismissListener = new PlaybackFragmentHolder(playbackFragment);

            playbackFragment.stopPlayback();

            // Pick the alert texts for the kind of switch
            int titleId;
            int messageId;
            // Texts are chosen by ordinal position, so reordering the enum changes which alert is
            // shown; any other ordinal returns without an alert, though stats and stopPlayback
            // have already run.
            switch (dmaSwitch.ordinal()) {
                case 1:
                    titleId = R.string.out_of_home_alert_title;
                    messageId = R.string.out_of_home_alert_message;
                    break;
                case 2:
                    titleId = R.string.out_of_market_alert_title;
                    messageId = R.string.out_of_market_alert_message;
                    break;
                case 3:
                    titleId = R.string.in_market_alert_title;
                    messageId = R.string.in_market_alert_message;
                    break;
                default:
                    return;
            }

            InfoAlert.Builder alertBuilder = new InfoAlert.Builder();
            alertBuilder.titleId = titleId;
            alertBuilder.messageId = messageId;
            // Code MED with sub code 22, the same as the out-of-home restriction alert.
            ErrorCodeBuilder errorCode = new ErrorCodeBuilder("MED");
            errorCode.setSubCode(22);
            alertBuilder.setCodeFrom(errorCode);
            // Not cancelable, persistent and modal, so the user must act on the alert.
            alertBuilder.setCancelable(false);
            alertBuilder.keepOpenOnRotation = true;
            alertBuilder.showCloseButton = false;
            alertBuilder.dismissListener = new DmaDismissListener(dismissListener);
            alertBuilder.cancelListener = new DmaCancelListener(dismissListener);
            alertBuilder.showListener = new DmaShowListener(dmaSwitch);
            alertBuilder.showDialog();
        }
    }
}
