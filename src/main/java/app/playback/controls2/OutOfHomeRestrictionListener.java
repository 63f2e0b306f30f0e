/*
 * Observes a boolean access flag. When access is lost and the current content is post roll
 * eligible, it records an out-of-home system interrupt in the media stats, stops playback and
 * shows a non-cancelable out-of-home alert. Dismissing that alert exits playback through
 * PlaybackDismissListener. A true value, or content that is not eligible, leaves playback
 * untouched.
 */
package app.playback.controls2;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.payload.MediaStats;
import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;

import app.playback.model.PlaybackSession;
import app.alert2.AlertBuilder;
import app.alert2.InfoAlert;
import app.error.codes.ErrorCodeBuilder;
import app.core.logging.Logger2;

/**
 * A listener which stops playback and shows the out-of-home alert when access is lost
 */
public final class OutOfHomeRestrictionListener implements androidx.lifecycle.Observer {

    public final MobilePlaybackFragment fragment;

    public OutOfHomeRestrictionListener(MobilePlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value) {
        MobilePlaybackFragment playbackFragment = fragment;
        // The value is unboxed, so a null emission throws a NullPointerException.
        boolean allowed = (Boolean) value;

        PlaybackSession playbackInfo = playbackFragment.getPlaybackInfo();
        // With no playback session the content is null, and that null is what isPostRollEligible
        // receives.
        ContentData currentContent = (playbackInfo != null) ? playbackInfo.contentData : null;
        if (!allowed && playbackFragment.isPostRollEligible(currentContent)) {
            // The end reason and its detail are written before stopPlayback runs, so they are
            // already set during the stop.
            MediaStats mediaStats = Logger2.getInstance().mediaStats;
            mediaStats.VideoEndReason = MediaStats.EndReason.SYSTEM_INTERRUPT.toString();
            mediaStats.VideoEndReasonDetail = "outofhome_restrictions";
            // Playback is stopped before the alert; dismissing the alert exits playback.
            playbackFragment.stopPlayback();

            InfoAlert.Builder alertBuilder = new InfoAlert.Builder();
            alertBuilder.titleId = R.string.out_of_home_alert_title;
            alertBuilder.messageId = R.string.out_of_home_alert_message;
            // The "MED" prefix with sub code 22 matches the code used by the DMA switch alert.
            ErrorCodeBuilder errorCode = new ErrorCodeBuilder("MED");
            errorCode.setSubCode(22);
            alertBuilder.setCodeFrom(errorCode);
            // Because the alert cannot be cancelled, it closes only by dismissal, which leads to
            // exitPlayback.
            alertBuilder.setCancelable(false);
            alertBuilder.dismissListener = new PlaybackDismissListener(playbackFragment);
            alertBuilder.showDialog();
        }
    }
}
