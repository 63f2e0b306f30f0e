package app.media.engine;

import android.view.Surface;
import android.widget.FrameLayout;

import com.symerex.client.mediaengine.VideoView;

/** Where a player draws: a layout holding a VideoView, or a bare surface. */
public interface SurfaceContainer {
    /** The surface to draw on when there is no video view; null otherwise. */
    Surface getSurface();

    /** The layout the video view is put in, or null. */
    FrameLayout getLayout();

    /** The video view in the layout, or null. */
    VideoView getVideoView();
}
