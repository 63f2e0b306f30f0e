/*
 * Rx error callback for a failed next-catch-up fetch. It builds a message from the throwable's
 * text and hands it to PlaybackErrorHandler, which logs it and refreshes the current channel.
 */
package e.a.a.a.a.playback;

import app.tvcontroller.UiActionHandler;
import app.tv.fragments.UiFragmentInterface;
import app.text.CollectionUtils;

import rx.functions.Action1;

public final class CatchupErrorAction implements Action1 {
  public final UiFragmentInterface playbackScreen;

  public final UiActionHandler playbackHost;

  public CatchupErrorAction(UiFragmentInterface playbackScreen, UiActionHandler playbackHost) {
    this.playbackScreen = playbackScreen;
    this.playbackHost = playbackHost;
  }

    @Override public final void call(Object p1) {
    final Throwable throwableReported = (Throwable)p1;
    // The throwable's getMessage() is appended as-is, so a throwable without a message produces
    // text ending in "null".
    final StringBuilder errorMessage = CollectionUtils.newBuilderWith("Error while fetching next catchup ");
    errorMessage.append(throwableReported.getMessage());
    PlaybackErrorHandler.handleError(playbackScreen, playbackHost, errorMessage.toString());
  }
}
