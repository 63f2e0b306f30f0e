package app.media.content;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.media.playflow.PlaybackResolverException;

import app.recording.seasons.PlaybackOptionsModel;

/**
 * Decides whether a content plays at once or first offers its play options: a content that stands
 * for several ways to play (on demand, a recording, catch-up, live) asks, unless the play is a
 * quick one.
 */
public final class ResolveOptions implements rx.functions.Func1<ContentData, rx.Single<ContentData>> {
    public final boolean quickPlay;

    public ResolveOptions(boolean quickPlay) {
        this.quickPlay = quickPlay;
    }

    @Override
    public rx.Single<ContentData> call(ContentData content) {
        if (!quickPlay && hasPlayOptions(content)) {
            return rx.Single.error(new PlaybackResolverException(PlaybackResolverException.SHOW_PLAY_OPTIONS, content));
        }
        return rx.Single.just(content);
    }

    /**
     * The content stands for more than one of the ways to play that the options screens offer
     * (PlaybackOptionsModel.optionsOf). A single asset plays at once, so the option picked
     * there plays instead of asking again.
     */
    public static boolean hasPlayOptions(ContentData content) {
        return PlaybackOptionsModel.optionsOf(content).size() > 1;
    }
}
