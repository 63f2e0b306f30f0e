/*
 * Tears a player down once it has stopped. It drops the engine instance and refreshes the view,
 * unregisters the HDMI audio-device callback and broadcast receiver, and abandons audio focus. It
 * then marks the player inactive, tells every listener it stopped, and detaches them all. As an Rx
 * Action0 it can run as a completion or scheduled action.
 */
package media.player;

import android.media.AudioManager;
import android.os.Build;

import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.media.playback.PlaybackHDMIListener;

import app.core.logging.Logger2;

import media.PlayerListener;

public final class CleanupOnStoppedTask implements rx.functions.Action0 {
  public final BasePlayer owner;

  public CleanupOnStoppedTask(BasePlayer owner) {
    this.owner = owner;
  }

  @Override
  public final void call() {
    Logger2.getInstance().log(BasePlayer.TAG, EventConstants.LogLevel.INFO,
        "cleanPlayerOnStopped setting mPlaybackInstance null");
    // The instance is cleared before refreshViewState, so the view state is computed as having no
    // player.
    owner.playbackInstance = null;
    owner.refreshViewState();
    PlaybackHDMIListener hdmiListener = owner.hdmiListener;
    if (hdmiListener != null) {
      // The audio-device callback API exists only from API level 23, so older devices skip this
      // step.
      if (Build.VERSION.SDK_INT >= 23 && hdmiListener.audioDeviceCallback != null) {
        AudioManager audioManager = (AudioManager) hdmiListener.context.getSystemService("audio");
        if (audioManager != null) {
          audioManager.unregisterAudioDeviceCallback(hdmiListener.audioDeviceCallback);
        }
      }
      try {
        hdmiListener.context.unregisterReceiver(hdmiListener);
      } catch (IllegalArgumentException e) {
        // The receiver was not registered.
      } finally {
        // reset runs whether or not unregistering the receiver threw.
        hdmiListener.reset();
      }
      owner.hdmiListener = null;
    }
    AudioFocusController audioFocusHandler = owner.audioFocusHandler;
    if (audioFocusHandler != null) {
      AudioManager audioManager = audioFocusHandler.audioManager;
      if (audioManager != null) {
        audioManager.abandonAudioFocus(audioFocusHandler);
      }
      // Audio focus is always abandoned, but the extra cleanup runs only while the class-wide
      // cleanupEnabled flag is on.
      if (AudioFocusController.cleanupEnabled) {
        audioFocusHandler.cleanup();
      }
      owner.audioFocusHandler = null;
    }
    owner.isActive = false;
    // Listeners hear onStopped before the list is cleared, so none stay attached to a later
    // session.
    for (PlayerListener listener : owner.listeners) {
      listener.onStopped();
    }
    owner.listeners.clear();
  }
}
