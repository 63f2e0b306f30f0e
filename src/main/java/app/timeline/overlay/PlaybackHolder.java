/*
 * Holds a media controller and the callback meant for it; both start null.
 */
package app.timeline.overlay;

import android.support.v4.media.session.MediaControllerCompat;

public class PlaybackHolder {
  public static final String TAG = "d";

  public MediaControllerCompat.Callback callback = null;
  public MediaControllerCompat controller = null;
}
