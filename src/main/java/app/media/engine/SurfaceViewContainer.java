/*
 * Gives a player a FrameLayout as its drawing target: the video view is found in the layout by its
 * tag, and no bare surface is offered.
 */
package app.media.engine;

import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import com.symerex.client.mediaengine.VideoView;

/** A layout that the session puts its VideoView in (tagged "VideoView"). */
public class SurfaceViewContainer implements SurfaceContainer {
    private final FrameLayout layout;

    public SurfaceViewContainer(FrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public FrameLayout getLayout() {
        return layout;
    }

    @Override
    public VideoView getVideoView() {
        if (layout == null) {
            return null;
        }
        // Only a child tagged "VideoView" that really is a VideoView counts; anything else gives
        // null.
        View view = layout.findViewWithTag("VideoView");
        return view instanceof VideoView ? (VideoView) view : null;
    }

    @Override
    public Surface getSurface() {
        return null;
    }
}
