/*
 * Zips a playback session with its thumbnail into a pair that holds an immutable copy of the
 * thumbnail, keeping the pair separate from the source bitmap; a null thumbnail stays null.
 */
package app.playback.session;

import android.graphics.Bitmap;

import app.playback.model.PlaybackSession;
import kotlin.Pair;

public final class StateBitmapZipper implements rx.functions.Func2 {

    public static final StateBitmapZipper INSTANCE = new StateBitmapZipper();

    @Override
    public final Object call(Object sessionObject, Object bitmapObject) {
        PlaybackSession sessionModel = (PlaybackSession) sessionObject;
        Bitmap thumbnail = (Bitmap) bitmapObject;
        return new Pair<PlaybackSession, Bitmap>(sessionModel, thumbnail != null ? thumbnail.copy(thumbnail.getConfig(), false) : null);
    }
}
