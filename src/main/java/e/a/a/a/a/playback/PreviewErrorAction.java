/*
 * Shared singleton error callback for preview playback. It logs the throwable's simple class name
 * and message at debug level and takes no other action, so the user sees nothing.
 */
package e.a.a.a.a.playback;

import app.core.logging.Logger2;

import com.symerex.client.connect.core.log.event.EventConstants;

import rx.functions.Action1;

public final class PreviewErrorAction implements Action1 {
  public static final PreviewErrorAction INSTANCE = new PreviewErrorAction();

    @Override public final void call(Object p1) {
    final Throwable error = (Throwable)p1;
    String mMessage = error.getClass().getSimpleName() + ": Error occurred with message: " + error.getMessage();
    Logger2.getInstance().log("PreviewPlaybackController", EventConstants.LogLevel.DEBUG, mMessage);
  }
}
