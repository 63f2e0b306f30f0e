/*
 * Handles the profile selection status emitted after ProfileCheckAction sent the user to pick a
 * profile. It resumes playback through resolveAndPlay with the arguments captured when playback
 * was first requested.
 */
package app.playback.controls2;

import android.app.Activity;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;

public final class ProfileSelectedAction implements rx.functions.Action1 {
    public final Activity activity;
    public final ContentData content;
    public final int mediaStartPosition;
    public final PlaybackFlowController.PlaybackCallback callback;
    public final boolean completeDetailsActivityOnEnded;

    public ProfileSelectedAction(Activity activity, ContentData content, int mediaStartPosition, PlaybackFlowController.PlaybackCallback callback, boolean completeDetailsActivityOnEnded) {
        this.activity = activity;
        this.content = content;
        this.mediaStartPosition = mediaStartPosition;
        this.callback = callback;
        this.completeDetailsActivityOnEnded = completeDetailsActivityOnEnded;
    }

    @Override
    public final void call(Object obj) {
        Activity activity = this.activity;
        ContentData content = this.content;
        int mediaStartPosition = this.mediaStartPosition;
        PlaybackFlowController.PlaybackCallback callback = this.callback;
        boolean completeDetailsActivityOnEnded = this.completeDetailsActivityOnEnded;
        // Cancelling the shared subscription first means only the first status emission is acted
        // on.
        PlaybackFlowController.cancelPlaybackSubscription();
        // A true status resumes playback through the parental gate; false ends the flow without
        // telling the callback.
        if (((Boolean) obj).booleanValue()) {
            Logger2.getInstance().log(PlaybackFlowController.TAG, EventConstants.LogLevel.DEBUG, "Profile selected successfully, now resolve content and start playback", new Object[0]);
            PlaybackFlowController.resolveAndPlay(activity, content, mediaStartPosition, callback, completeDetailsActivityOnEnded);
        }
    }
}
