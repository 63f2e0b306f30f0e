/*
 * Rx callback that decides whether the fragment's playback must stop. It stops when the session
 * has no content, when the user is out of home and the content is restricted, when the alert flag
 * is set, or when the splash image is visible. In every other case playback is left untouched.
 */
package e.a.a.a.a.playback;

import android.widget.ImageView;
import android.view.View;

import app.guide.ui.ContentUtils;
import app.core.logging.Logger2;
import app.playback.model.PlaybackSession;
import app.client.shared.android.tv.alert.AlertFlags;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.log.event.payload.MediaStats;

import rx.functions.Action1;

public final class OutOfHomeCheckAction implements Action1 {
  public final BackgroundPlaybackFragment fragment;

  public OutOfHomeCheckAction(BackgroundPlaybackFragment fragment) {
    this.fragment = fragment;
  }

    @Override public final void call(Object p1) {
    BackgroundPlaybackFragment fragment = this.fragment;
    PlaybackSession playbackSession = fragment.getPlaybackSession();
    ContentData contentData = playbackSession != null ? playbackSession.contentData : null;
    if (contentData == null) {
      fragment.stopPlayback();
    } else {
      boolean isOutOfHome = ContentUtils.isUserOutOfHome();
      // This evaluates as (outOfHome && restricted) || AlertFlags.ENABLED, so the flag alone stops
      // playback even when the user is in home.
      if (isOutOfHome && fragment.isOutOfHomeRestricted(contentData) || AlertFlags.ENABLED) {
        Logger2.getInstance().log("BackgroundPlaybackFragment", EventConstants.LogLevel.DEBUG, "User Out of Home, Video stopped");
        MediaStats mediaStats = Logger2.getInstance().mediaStats;
        // The end reason and detail are written into the shared media stats before stopping, so
        // the stop is attributed to out-of-home restrictions.
        mediaStats.VideoEndReason = MediaStats.EndReason.SYSTEM_INTERRUPT.toString();
        mediaStats.VideoEndReasonDetail = "outofhome_restrictions";
        fragment.stopPlayback();
      } else {
        ImageView imageView = fragment.splashImageView;
        // A visible splash image also stops playback; a null image view counts as not visible.
        boolean shouldShowBlockingDialog = imageView != null && imageView.getVisibility() == View.VISIBLE;
        if (shouldShowBlockingDialog) {
          fragment.stopPlayback();
        }
      }
    }
  }
}
