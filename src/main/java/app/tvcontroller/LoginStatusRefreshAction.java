/*
 * Reacts to the vending refresh signal after a login status change. When the emitted Boolean is
 * true, it reads the media session's playback state. If content is playing and is no longer
 * purchased, it records a system-interrupt end reason with the detail subscription_changed and
 * ends playback. A false value does nothing.
 */
package app.tvcontroller;

import android.content.Context;
import android.os.RemoteException;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.log.event.payload.MediaStats;
import com.symerex.client.connect.tv.LoginStatusChangeController;

import app.core.logging.Logger2;
import app.playback.MediaSessionHolder;
import app.guide.ui.ContentErrorHelper;

import java.util.Objects;

public final class LoginStatusRefreshAction implements rx.functions.Action1 {
  public final LoginStatusChangeController controller;

  public LoginStatusRefreshAction(LoginStatusChangeController controller) {this.controller = controller;}

  @Override
  public final void call(Object o) {
    LoginStatusChangeController controller = this.controller;
    // The Boolean is unboxed in the if, so a null item throws NullPointerException.
    Boolean done = (Boolean) o;
    Objects.requireNonNull(controller);
    if (done) {
      Logger2.getInstance().log("LoginStatusChangeController", EventConstants.LogLevel.DEBUG, "Vending refresh timer onVendingRefreshDone", new Object[0]);
      Context appContext = controller.activity.getApplicationContext();
      ContentData contentData = controller.sessionHost.userExperience.content;
      // A missing session token leaves the state at STATE_STOPPED, so nothing is ended.
      MediaSessionCompat.Token token = MediaSessionHolder.getInstance().getSessionToken();
      int playbackState = PlaybackStateCompat.STATE_STOPPED;
      if (token != null) {
        try {
          // A new MediaControllerCompat is built only to read the state; runtime failures from it
          // are swallowed and count as stopped.
          MediaControllerCompat mediaController = new MediaControllerCompat(controller.activity.getApplicationContext(), token);
          PlaybackStateCompat state = mediaController.getPlaybackState();
          if (state != null) {
            playbackState = state.getState();
          }
        } catch (RuntimeException ignored) {
          // playback state stays stopped
        }
      }
      // Short-circuit order means ensurePurchased is only called while playing with non-null
      // content; paused, buffering or any other state leaves playback running.
      if (playbackState == PlaybackStateCompat.STATE_PLAYING && contentData != null && !ContentErrorHelper.ensurePurchased(contentData, appContext)) {
        MediaStats mediaStats = Logger2.getInstance().mediaStats;
        MediaStats.EndReason endReason = MediaStats.EndReason.SYSTEM_INTERRUPT;
        Objects.requireNonNull(mediaStats);
        // The end reason and detail are written to the shared media stats before finishPlayback is
        // called.
        mediaStats.VideoEndReason = endReason.toString();
        mediaStats.VideoEndReasonDetail = "subscription_changed";
        controller.uiController.finishPlayback();
      }
    }
  }
}
