package app.timeline.overlay;

import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.ui.ToastHelper;

import app.core.logging.Logger2;
import app.playback.session.MediaSessionController;
import app.session.SessionManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * MediaController Callback that adds the helper overlay when
 * <ol>
 * <li>Playback is started</li>
 * <li>The content is live</li>
 * <li>The user has not seen this overlay yet in this session</li>
 * <li>A toast is not currently being shown</li>
 * <li>The overlay is not already showing</li>
 * </ol>
 */
public class QuickChannelChangeCallback extends MediaControllerCompat.Callback {

  /**
   * Its session is read on every state change to check for live content.
   */
  public final MediaSessionController presenter;
  public final FragmentManager activity;

  /**
   * The playbackHolder argument is not kept.
   */
  public QuickChannelChangeCallback(PlaybackHolder playbackHolder, MediaSessionController controller,
                                    FragmentManager fragmentManager) {
    presenter = controller;
    this.activity = fragmentManager;
  }

  /**
   * Adds the overlay if ready to be shown
   */
  @Override
  public void onPlaybackStateChanged(PlaybackStateCompat state) {
    // A null state is ignored so the checks below never dereference it.
    if (state == null) {
      return;
    }

    // if playback started, is live content, has not seen the overlay, and overlay not shown
    if (state.getState() == PlaybackStateCompat.STATE_PLAYING // is playing
        && presenter.sessionModel != null // non-null session
        && presenter.sessionModel.mediaType == MediaConstants.MEDIA_TYPE.LIVE // is live
        && !HelperOverlayHelper.hasOverlay(activity)
        && SessionManager
          .getInstance()
          .sessionData.get("quickChannelChangeInfoShown") != null
        && !(boolean) SessionManager
          .getInstance()
          .sessionData.get("quickChannelChangeInfoShown")
        // is toast not visible
        && !(ToastHelper.toast != null && ToastHelper.toast.getView() != null && ToastHelper.toast.getView().isShown())) {
      QuickChannelChangeOverlayFragment overlay = new QuickChannelChangeOverlayFragment();
      EventConstants.LogLevel level = EventConstants.LogLevel.DEBUG;
      FragmentTransaction transaction = activity.beginTransaction();
      try {
        // drop an overlay that is already attached before adding the new one
        if (HelperOverlayHelper.hasOverlay(activity)) {
          FragmentTransaction removal = activity.beginTransaction();
          removal.remove(activity.findFragmentById(R.id.ui_helper_overlay_frame));
          removal.commitNow();
        }
        // The tag given here is what HelperOverlayHelper.hasOverlay looks up, so both must stay
        // the same string.
        transaction.add(R.id.ui_helper_overlay_frame, overlay, "HelperOverlayFragment");
        transaction.commitNow();
        Logger2.getInstance().log(HelperOverlayHelper.TAG, level, "Added HelperOverlayFragment {}.", overlay.getName());
      } catch (IllegalStateException ex) {
        Logger2.getInstance().log(HelperOverlayHelper.TAG, EventConstants.LogLevel.ERROR,
            "Failed to add HelperOverlayFragment with exception {}", ex.getMessage());
      }
    }
  }
}
