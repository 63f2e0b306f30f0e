/*
 * Rx no-argument action that refreshes the fragment's current channel. It uses a new
 * PlaybackHelper built from the fragment's navigator and playback controller and passes false, as
 * the other error paths do.
 */
package e.a.a.a.a.playback;

import rx.functions.Action0;

public final class RetryPlaybackAction implements Action0 {
  public final BackgroundPlaybackFragment fragment;

  public RetryPlaybackAction(BackgroundPlaybackFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void call() {
    BackgroundPlaybackFragment fragment = this.fragment;
    new PlaybackHelper(fragment.navigator, fragment.playbackController).refreshChannel(false);
  }
}
