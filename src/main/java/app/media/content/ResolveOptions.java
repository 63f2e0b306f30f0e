package app.media.content;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.media.playflow.PlaybackResolverException;

/**
 * Decides whether a content plays at once or first offers its play options (start over, live,
 * recording): a programme with more than one way to play asks, unless the play is a quick one.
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

    /** A programme airing now that may also start over or be caught up, or one with a recording. */
    public static boolean hasPlayOptions(ContentData content) {
        if (content.isVod()) {
            return false;
        }
        boolean live = content.isAiringNow();
        int options = (live ? 1 : 0) + (content.isStartoverEnabled() ? 1 : 0)
                + (content.isCatchupAvailable() ? 1 : 0) + (content.recording != null ? 1 : 0);
        return options > 1;
    }
}
