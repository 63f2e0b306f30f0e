package app.playback.controls2;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;

/**
 * After the user acknowledged that start over expired: the player plays its uri again, which is
 * the live airing now.
 */
public final class StartOverExpiredAction implements rx.functions.Action0 {
    public final MobilePlaybackFragment fragment;
    public final ContentData content;

    public StartOverExpiredAction(MobilePlaybackFragment fragment, ContentData content) {
        this.fragment = fragment;
        this.content = content;
    }

    @Override
    public void call() {
        fragment.startPlayback(fragment.mediaUri, fragment.playbackConfig);
    }
}
