package app.media.engine;

import android.view.ViewGroup;

import com.symerex.client.mediaengine.VideoView;

/**
 * Posted to the main looper, because view layout must be changed on the UI thread.
 */
public class LayoutRefresher implements Runnable{
    public final VideoView videoView;

    /**
     * Only the second view is kept; the first argument is ignored.
     */
    public LayoutRefresher(VideoView view, VideoView view2) {
        this.videoView = view2;
    }

    // Re-applies the current layout params to force a new layout pass.
    @Override
    public void run() {
        ViewGroup.LayoutParams params = this.videoView.getLayoutParams();
        this.videoView.setLayoutParams(params);
    }
}
