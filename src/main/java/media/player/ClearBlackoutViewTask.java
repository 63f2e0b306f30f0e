/*
 * Removes the player's blackout overlay from the video view when both exist. Otherwise, if a
 * surface is available, it wipes the surface to transparent.
 */
package media.player;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.view.Surface;
import android.view.View;
import android.widget.RelativeLayout;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;

public final class ClearBlackoutViewTask implements Runnable {
  public final BasePlayer owner;

  public ClearBlackoutViewTask(BasePlayer owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    RelativeLayout layout = owner.videoContainer.getVideoView();
    Surface surface = owner.videoContainer.getSurface();
    View blackoutView = owner.blackoutView;
    if (blackoutView != null && layout != null) {
      layout.removeView(blackoutView);
      // The field is cleared so that ResumePlaybackTask no longer treats the player as blacked
      // out.
      owner.blackoutView = null;
      Logger2.getInstance().log(BasePlayer.TAG, EventConstants.LogLevel.DEBUG, "blackout view is cleaned");
    } else if (surface != null) {
      // Clear whatever was drawn onto the surface.
      Canvas canvas = surface.lockCanvas(null);
      // Color 0 drawn in CLEAR mode erases every pixel; the unlock-and-post must follow each
      // lockCanvas to hand the buffer back.
      canvas.drawColor(0, PorterDuff.Mode.CLEAR);
      surface.unlockCanvasAndPost(canvas);
    }
  }
}
