/*
 * Rx callback that receives a SingleEmitter and starts a parental-rating check for the key on the
 * prompter's host. It passes along a PinEntryListener built from the prompter and that emitter.
 */
package e.a.a.a.a.playback;

import app.client.connect.platform.tv.TvUtils;

import rx.functions.Action1;

public final class PlaybackUrlResolver implements Action1 {
  public final ParentalPinPrompter prompter;

  public final String key;

  public PlaybackUrlResolver(ParentalPinPrompter prompter, String key) {
    this.prompter = prompter;
    this.key = key;
  }

    @Override public final void call(Object p1) {
    rx.SingleEmitter subscriber = (rx.SingleEmitter)p1;
    TvUtils.checkParentalRating(key, prompter.host, new PinEntryListener(prompter, subscriber));
  }
}
