/*
 * Handles the post-roll episode actions for one playback session. Viewing all episodes exits
 * playback and, when the session's content is a recording, closes the series recording list
 * through a local broadcast. It then navigates to the chosen content on the main thread. Playing
 * next removes the post-roll fragment and starts the given content.
 */
package app.playback.controls2;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.playback.model.PlaybackSession;
import app.postroll.ui.EpisodeActions;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class PlaybackContentCallback implements EpisodeActions {
    public final MobilePlaybackFragment fragment;
    public final PlaybackSession request;

    public PlaybackContentCallback(MobilePlaybackFragment fragment, PlaybackSession request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override //EpisodeActions
    public void onViewAllEpisodes(ContentData content) {
        fragment.exitPlayback();

        // equals is called on refType, so a null refType throws NullPointerException here.
        if (request.contentData.refType.equals("recording")) {
            Intent intent = new Intent("com.symerex.mobiconnect.CLOSE_SERIES_RECORDING_LIST");
            LocalBroadcastManager.getInstance(fragment.getContext()).sendBroadcast(intent);
        }

        // Navigation is posted to the main looper, so it runs in a later main-thread message,
        // after exitPlayback and this method have returned.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ShowContentRunnable(content));
    }

    @Override //EpisodeActions
    public void onPlayNext(ContentData content) {
        fragment.removePostRollFragment();
        PlaybackFlowController.playContent(fragment.getActivity(), content);
    }
}
