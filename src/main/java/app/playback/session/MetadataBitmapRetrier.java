/*
 * Turns a playback session into an Observable that loads its metadata bitmap again through
 * PlaybackMetadataProvider. A session without a content name emits null rather than starting a
 * thumbnail load.
 */
package app.playback.session;

import android.content.Context;

import app.playback.model.PlaybackSession;

public final class MetadataBitmapRetrier implements rx.functions.Func1 {
    public final PlaybackMetadataProvider provider;
    public final Context context;

    public MetadataBitmapRetrier(PlaybackMetadataProvider provider, Context context) {
        this.provider = provider;
        this.context = context;
    }

    @Override
    public final Object call(Object playbackSession) {
        return this.provider.loadMetadataBitmap(context, (PlaybackSession) playbackSession).toObservable();
    }
}
