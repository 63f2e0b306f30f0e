/*
 * Media controller callback that forwards each state to an Rx emitter and then reacts by state.
 * Playing shows the container and syncs the seek bar to the session's program. Stopped clears the
 * playing flag. Error either re-attaches the focus helper for one hardware-decoder error code or
 * completes the emitter. The playing flag persists across calls; other states are only forwarded.
 */
package e.a.a.a.a.playback;

import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import app.playback.session.MediaSessionController;
import app.playback.model.PlaybackSession;

import com.symerex.client.connect.core.media.params.PlaybackConfiguration;
import com.symerex.client.rest.data.ProgramData;

import rx.Emitter;

/**
 * PlaybackStateListener observes the playback state of the media session.
 *
 * Tasks carried out by PlaybackStateListener include:
 * 1. Emitting every {@link PlaybackStateCompat} to the rx emitter
 * 2. Making the Container visible on playback
 * 3. Setting the Progress Bar on playback
 * 4. Handling playback errors
 */
public class PlaybackStateListener extends MediaControllerCompat.Callback {

  public final FocusHelper focusHelper;

  public final Emitter emitter;

  public final ViewGroup container;

  public final SeekBar seekBar;

  public final MediaSessionController controller;

  public final PlaybackConfiguration configuration;

  /**
   * Records whether the last handled state was playing: set on PLAYING, cleared on STOPPED and
   * ERROR.
   */
  public boolean playing = false;

  public PlaybackStateListener(FocusHelper focusHelper, Emitter emitter, ViewGroup container, SeekBar timeBar, MediaSessionController controller, PlaybackConfiguration configuration) {
    super();

    this.focusHelper = focusHelper;
    this.emitter = emitter;
    this.container = container;
    this.seekBar = timeBar;
    this.controller = controller;
    this.configuration = configuration;
  }

  @Override
  public void onPlaybackStateChanged(PlaybackStateCompat playbackState) {
    // Emitting first means subscribers see every state, including errors, before the emitter may
    // be completed below.
    this.emitter.onNext(playbackState);

    switch (playbackState.getState()) {
      case PlaybackStateCompat.STATE_STOPPED:
        if (playing) {
          playing = false;
        }
        break;
      case PlaybackStateCompat.STATE_PLAYING:
        this.container.setVisibility(View.VISIBLE);
        playing = true;

        // Setting Progress
        if (this.seekBar != null) {
          final PlaybackSession session = this.controller.sessionModel;
          final long position = playbackState.getPosition();
          // The seek bar updates only when there is a session, program data and a non-negative
          // position. Progress is the position divided by 1000 against a max of program.duration;
          // for example, position 65000 gives progress 65.
          if (session != null && session.getProgramData() != null && position >= 0) {
            final ProgramData program = session.getProgramData();
            final int progress = (int) position / 1000;

            this.seekBar.setMax((int) program.duration);
            this.seekBar.setProgress(progress);
            this.seekBar.setVisibility(View.VISIBLE);
          }
        }
        break;
      case PlaybackStateCompat.STATE_ERROR:
        playing = false;

        // Error code read as an unsigned value
        long errorCode = playbackState.getErrorCode() & 0xffffffffL;

        // For this one code under the hardware decoder, FocusHelper is disabled globally and the
        // focus target is restored. It is re-attached only when the activity ref, target and
        // listener are all set. The emitter is not completed on this path, so the stream stays
        // open.
        if (this.configuration.preferredDecoder == PlaybackConfiguration.PreferredDecoder.HARDWARE &&
                errorCode == 2147614721L) {
                    FocusHelper.enabled = false;
                    this.focusHelper.restore(this.focusHelper.target);
                    if (this.focusHelper.activityRef != null && this.focusHelper.target != null && this.focusHelper.listener != null) {
                        this.focusHelper.attach(this.focusHelper.activityRef.get(), this.focusHelper.target, this.focusHelper.listener);
                    }
        } else {
          // Any other error completes the emitter, ending the state stream for its subscribers.
          emitter.onCompleted();
        }
        break;
    }
  }
}
