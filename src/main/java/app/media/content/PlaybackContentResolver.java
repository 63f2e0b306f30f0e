package app.media.content;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.media.playflow.PlaybackResolverException;

import app.content.util.ContentUtils;

/**
 * Resolves what a content plays: a channel becomes its current programme, and a content that
 * can't play now fails with the reason.
 */
public final class PlaybackContentResolver {
    private PlaybackContentResolver() {
    }

    public static rx.Single<ContentData> resolve(ContentData content) {
        return ContentUtils.loadCurrentProgram(content).flatMap(PlaybackContentResolver::check);
    }

    public static rx.Single<ContentData> check(ContentData content) {
        if (content.isPastWithoutCatchup()) {
            return rx.Single.error(new PlaybackResolverException(PlaybackResolverException.PROGRAM_NO_LONGER_AIRING, content));
        }
        if (!content.isPlayableKind()) {
            return rx.Single.error(new PlaybackResolverException(PlaybackResolverException.NOT_PLAYABLE, content));
        }
        return rx.Single.just(content);
    }
}
