/*
 * Pairs a playback session with an immutable copy of its bitmap, so the pair never shares the
 * source bitmap; a null bitmap stays null.
 */
package app.playback.session;

import android.graphics.Bitmap;

import app.playback.model.PlaybackSession;
import kotlin.Pair;

public final class BitmapPairCombiner implements rx.functions.Func2 {

    public static final BitmapPairCombiner INSTANCE = new BitmapPairCombiner();

    @Override
    public final Object call(Object sessionModel, Object bitmapObject) {
        Bitmap bitmap = (Bitmap) bitmapObject;
        return new Pair<PlaybackSession, Bitmap>((PlaybackSession) sessionModel, bitmap != null ? bitmap.copy(bitmap.getConfig(), false) : null);
    }
}
