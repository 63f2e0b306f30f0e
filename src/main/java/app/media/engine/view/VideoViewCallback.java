/*
 * Receives a video view from an RxJava stream and hands it to the player's setVideoView. Any
 * RuntimeException is written to the player's debug log instead of being propagated to the stream.
 */
package app.media.engine.view;

import com.symerex.client.mediaengine.MediaException;
import com.symerex.client.mediaengine.VideoView;

import app.text.CollectionUtils;

import java.util.Objects;

public final class VideoViewCallback implements rx.functions.Action1 {
    public final Exo2Player player;

    public VideoViewCallback(Exo2Player exo2Player) {
        this.player = exo2Player;
    }

    @Override
    public final void call(Object obj) {
        Exo2Player exo2Player = this.player;
        // The cast happens outside the try, so an item that is not a VideoView throws
        // ClassCastException to the caller.
        VideoView videoView = (VideoView) obj;
        // Fails fast if the callback was built with a null player.
        Objects.requireNonNull(exo2Player);
        try {
            exo2Player.setVideoView(videoView);
        } catch (RuntimeException e) {
            exo2Player.logDebug(CollectionUtils.newBuilderWith("Failed to setvideoview ").append(e.getMessage()).toString());
        }
    }
}
