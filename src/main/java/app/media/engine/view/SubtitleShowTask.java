/*
 * Makes a player's subtitle view visible, then posts a LayoutRefresher to the main thread, which
 * re-applies the video view's layout params. Nothing happens while the player has no video view.
 */
package app.media.engine.view;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.exoplayer2.ui.SubtitleView;
import com.symerex.client.mediaengine.VideoView;

import app.media.engine.LayoutRefresher;

import java.util.Objects;

public final class SubtitleShowTask implements Runnable {
    public final Exo2Player player;
    public final SubtitleView subtitleView;

    public SubtitleShowTask(Exo2Player exo2Player, SubtitleView subtitleView) {
        this.player = exo2Player;
        this.subtitleView = subtitleView;
    }

    @Override
    public final void run() {
        Exo2Player exo2Player = this.player;
        SubtitleView subtitleView = this.subtitleView;
        if (exo2Player.videoView != null) {
            subtitleView.setVisibility(View.VISIBLE);
            VideoView videoView = exo2Player.videoView;
            Objects.requireNonNull(videoView);
            // Posting the refresh instead of running it inline makes the layout pass run on a
            // later main-looper turn, after the visibility change.
            new Handler(Looper.getMainLooper()).post(new LayoutRefresher(videoView, videoView));
        }
    }
}
