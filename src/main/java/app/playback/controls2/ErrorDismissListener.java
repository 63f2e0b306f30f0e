/*
 * When the user dismisses an error alert, clears errorShown on the activity's playback state and
 * empties the video container, then exits playback shortly after. The screen must be a
 * PlaybackLayoutController whose listener is a PlaybackDetailsActivity, or the casts throw.
 */
package app.playback.controls2;

import app.alert2.ErrorAlert;
import app.details.network.PlaybackDetailsActivity;

import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;

/**
 * Clears the error state and stops playback once the user dismisses an error
 */
public final class ErrorDismissListener implements ErrorAlert.DismissCallback {

    public final MobilePlaybackFragment fragment;

    public ErrorDismissListener(MobilePlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUserDismissedError(ErrorType errorType) {
        ((PlaybackDetailsActivity) ((PlaybackLayoutController) fragment.screen).listener).playbackState.errorShown = false;
        fragment.videoContainer.removeAllViews();
        // The exit runs 100 ms later on the UI handler, after the container has been emptied and
        // this callback has returned.
        fragment.uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.stopPlaybackAndExit();
            }
        }, 100L);
    }

}
