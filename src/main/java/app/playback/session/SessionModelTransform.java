/*
 * A map step on a loaded pair: it changes the model in place and returns the same pair. The
 * catch-up flag is set if either the model or the uri asks for it, and a missing program id is
 * taken from the model's program data.
 */
package app.playback.session;

import android.graphics.Bitmap;

import app.playback.model.PlaybackSession;
import kotlin.Pair;

/**
 * Marks a loaded session model with what its playback uri asked for.
 */
public final class SessionModelTransform implements rx.functions.Func1<Pair<PlaybackSession, Bitmap>, Pair<PlaybackSession, Bitmap>> {
    public final MediaSessionController.MediaUri uri;

    public SessionModelTransform(MediaSessionController.MediaUri uri) {
        this.uri = uri;
    }

    @Override
    public Pair<PlaybackSession, Bitmap> call(Pair<PlaybackSession, Bitmap> loaded) {
        PlaybackSession model = loaded.getFirst();
        // An OR, so a uri without catch-up never clears a model that already has it.
        model.catchup = model.catchup || uri.catchup;
        // A program id already on the model is kept.
        if (model.programId == null && model.getProgramData() != null) {
            model.programId = model.getProgramData().id;
        }
        return loaded;
    }
}
