/*
 * Installs a new blackout overlay on the player. Any previous overlay is removed from the video
 * view, and the new view becomes the player's blackout view, made visible and added full size over
 * the video. With no video view but a surface, a layout listener handles the overlay once it has
 * been laid out. Main sessions with reporting enabled also publish a blackout-shown event.
 */
package media.player;

import android.view.Surface;
import android.view.View;
import android.widget.RelativeLayout;

import com.symerex.client.connect.core.log.event.media.BlackoutShownEvent;
import com.symerex.client.connect.core.media.constants.MediaSessionType;
import com.symerex.client.mediaengine.VideoView;

import app.core.logging.Logger2;

public final class ShowBlackoutTask implements Runnable {
  public final BasePlayer owner;

  public final View blackoutView;

  public ShowBlackoutTask(BasePlayer owner, View blackoutView) {
    this.owner = owner;
    this.blackoutView = blackoutView;
  }

  @Override
  public final void run() {
    VideoView videoView = owner.videoContainer.getVideoView();
    Surface surface = owner.videoContainer.getSurface();
    View currentBlackoutView = owner.blackoutView;
    if (currentBlackoutView != null && videoView != null) {
      videoView.removeView(currentBlackoutView);
    }
    // Stored before it is attached, so ResumePlaybackTask treats the player as blacked out. It is
    // stored even when there is neither a video view nor a surface.
    owner.blackoutView = blackoutView;
    blackoutView.setVisibility(View.VISIBLE);
    if (videoView != null) {
      if (owner.sessionType == MediaSessionType.PIP) {
        // In picture-in-picture the video surface is hidden under the overlay; ShowPipSurfaceTask
        // makes it visible again.
        videoView.getSurfaceView().setVisibility(View.INVISIBLE);
      }
      videoView.addView(owner.blackoutView, new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    } else if (surface != null) {
      // Without a video view the blackout is handled on the surface after layout.
      owner.blackoutView.addOnLayoutChangeListener(new BlackoutLayoutListener(owner, surface));
      // Requesting layout triggers a layout pass, which is what fires the listener just added.
      owner.blackoutView.requestLayout();
    }
    // Only the main session reports blackouts; picture-in-picture overlays publish no event.
    if (owner.sessionType == MediaSessionType.MAIN && !owner.skipReporting) {
      Logger2.getInstance().eventBus.events.onNext(new BlackoutShownEvent(true));
    }
  }
}
