/*
 * Reacts to a buffering timeout emission by logging, stopping playback and showing a network error
 * alert whose code is built from the "NET" prefix with sub code 1. The emitted value is ignored.
 */
package app.playback.controls2;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;

import app.alert2.ErrorAlert;
import app.error.codes.ErrorCodeBuilder;
import app.core.logging.Logger2;

/**
 * Stops playback and shows a network timeout alert when buffering times out
 */
public final class BufferingTimeoutAction implements rx.functions.Action1 {

    public final MobilePlaybackFragment fragment;

    public BufferingTimeoutAction(MobilePlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object value) {
        MobilePlaybackFragment f = fragment;
        Logger2.getInstance().log(MobilePlaybackFragment.LOG_TAG, EventConstants.LogLevel.DEBUG, "Buffering timeout occured");
        // Playback is stopped before the alert is built and shown, so the dialog comes up after
        // the player has been torn down.
        f.stopPlaybackAndExit();
        Logger2.getInstance().log(MobilePlaybackFragment.LOG_TAG, EventConstants.LogLevel.DEBUG, "Showing network error Alert");
        ErrorCodeBuilder codeBuilder = new ErrorCodeBuilder("NET");
        codeBuilder.setSubCode(1);
        String errorCode = codeBuilder.build();

        ErrorAlert.Builder alertBuilder = new ErrorAlert.Builder(ErrorType.NETWORK_ERROR);
        // Title and message ids are set directly on builder fields. setCode then attaches the
        // built code string, and showDialog displays the alert.
        alertBuilder.titleId = R.string.network_timeout_error_title;
        alertBuilder.messageId = R.string.network_timeout_error_message;
        alertBuilder.setCode(errorCode).showDialog();
    }
}
