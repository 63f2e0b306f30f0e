/*
 * Rx callback that reacts to any emitted value by logging a buffering error under the fragment's
 * log tag. It then asks the fragment to show a network error with the same text and code 826.
 */
package e.a.a.a.a.playback;

import app.core.logging.Logger2;

import com.symerex.client.connect.core.log.event.EventConstants;

import rx.functions.Action1;

public final class BufferingTimeoutAction implements Action1 {
  public final BackgroundPlaybackFragment fragment;

  public BufferingTimeoutAction(BackgroundPlaybackFragment fragment) {
    this.fragment = fragment;
  }

    @Override public final void call(Object p1) {
    BackgroundPlaybackFragment fragment = this.fragment;
    Long duration = (Long)p1;
    Logger2.getInstance().log("BackgroundPlaybackFragment", EventConstants.LogLevel.ERROR, "Buffering for longer than 15 seconds");
    // The message string is passed to both the log and the error display, so the two texts always
    // match.
    fragment.showNetworkError("Buffering for longer than 15 seconds", 826);
  }
}
