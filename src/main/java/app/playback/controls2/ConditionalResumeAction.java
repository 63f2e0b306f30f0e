/*
 * Resumes playback for the given content only when a next episode is not loaded in its place.
 */
package app.playback.controls2;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;

/**
 * Starts playback unless the next episode is loaded for the given content
 */
public final class ConditionalResumeAction implements rx.functions.Action0 {

    public final MobilePlaybackFragment fragment;
    public final ContentData content;

    public ConditionalResumeAction(MobilePlaybackFragment fragment, ContentData content) {
        this.fragment = fragment;
        this.content = content;
    }

    @Override
    public void call() {
        MobilePlaybackFragment f = fragment;
        // A false result means no next episode was loaded. The current media then restarts from
        // the fragment's stored mediaUri and playbackConfig.
        if (!f.loadNextEpisodeIfEligible(content)) {
            f.startPlayback(f.mediaUri, f.playbackConfig);
        }
    }
}
