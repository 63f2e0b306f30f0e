/*
 * Shared error path for playback callbacks. It logs the message at error level under TAG, then
 * builds a PlaybackHelper for the given screen and host and refreshes the current channel with
 * false.
 */
package e.a.a.a.a.playback;

import app.core.logging.Logger2;
import app.tvcontroller.UiActionHandler;
import app.tv.fragments.UiFragmentInterface;

import com.symerex.client.connect.core.log.event.EventConstants;

public class PlaybackErrorHandler {
  public static final String TAG = "h2";

  public static void handleError(UiFragmentInterface playbackScreen, UiActionHandler playbackHost, String errorMessage) {
    Logger2.getInstance().log(TAG, EventConstants.LogLevel.ERROR, errorMessage);
    PlaybackHelper playbackHelper = new PlaybackHelper(playbackScreen, playbackHost);
    playbackHelper.refreshChannel(false);
  }
}
