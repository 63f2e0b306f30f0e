/*
 * Blocks in waitForSurface and then returns the same video view, so a caller receives the view
 * only after that wait has returned.
 */
package app.media.engine.view;

import com.symerex.client.mediaengine.VideoView;

import java.util.concurrent.Callable;

public final class VideoViewCallable implements Callable {
    public final VideoView videoView;

    public VideoViewCallable(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final Object call() {
        VideoView videoView = this.videoView;
        // Blocks the calling thread, so this should run off the main thread.
        videoView.waitForSurface();
        return videoView;
    }
}
