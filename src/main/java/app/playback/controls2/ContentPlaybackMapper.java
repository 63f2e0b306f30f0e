/*
 * Maps each emitted ContentData to a resolution of its playback start state, returning an Rx
 * Single that first waits for the resolver's work and then emits that same content.
 */
package app.playback.controls2;

import android.app.Activity;

import com.symerex.client.connect.core.datasources.ContentData;

import app.playback.resolve.PlaybackResolver;

import media.player.PlaybackStartState;

public final class ContentPlaybackMapper implements rx.functions.Func1 {
    public final Activity activity;

    public ContentPlaybackMapper(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Object call(Object emitted) {
        ContentData content = (ContentData) emitted;
        PlaybackResolver resolver = new PlaybackResolver();
        PlaybackStartState state = new PlaybackStartState(content);
        // andThen emits the content only after the resolver's result completes; an error from the
        // resolver reaches the subscriber instead of the content.
        return resolver.resolve(activity, state, true).andThen(rx.Single.just(content));
    }
}
