/*
 * A PlayerListener whose callbacks all do nothing, so a subclass can override only the events it
 * cares about. The class is not abstract and does not override onPaused or onStopped, so those
 * must be default methods on the interface.
 */
package media.player;

import app.alert2.Prompt;
import app.media.stats.MediaStats2;
import app.media.tracks.MobiAudioTrack;

import media.PlayerListener;
import app.media.metrics.PlaybackMetrics;

import java.util.List;

public class NoOpPlaybackListener implements PlayerListener {

  @Override
  public void onError(PlaybackMetrics metrics) {

  }

  @Override
  public void onStarted() {

  }

  @Override
  public void onResumed() {

  }

  @Override
  public void onEndOfMedia() {

  }

  @Override
  public void onTracks(List<MobiAudioTrack> audioTracks, MobiAudioTrack currentTrack) {

  }

  @Override
  public void onBuffering(long position, long duration) {

  }

  @Override
  public void onMetadata(MediaStats2 mediaStats, PlaybackMetrics metric) {

  }

  @Override
  public void onSubtitle(Prompt.Data data) {

  }

  @Override
  public void onSeekComplete() {

  }

  @Override
  public void onPlaybackPositionUpdate(long pos) {

  }

  @Override
  public void onData(byte[] data) {

  }
}
