/*
 * Shared singleton Rx error callback that receives the throwable and does nothing with it, so the
 * error is swallowed.
 */
package e.a.a.a.a.playback;

import rx.functions.Action1;

/*Ignores the error*/
public final class IgnoreErrorAction implements Action1 {
  public static final IgnoreErrorAction INSTANCE = new IgnoreErrorAction();

    @Override public final void call(Object p1) {
    final Throwable e = (Throwable)p1;
    int state = BackgroundPlaybackFragment.PLAYBACK_STATE;
  }
}
