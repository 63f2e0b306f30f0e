/*
 * Plays the current session's next episode when the floating button is clicked, hiding the button
 * first.
 */
package e.a.a.a.a.playback;

import android.view.View;

import com.symerex.client.connect.core.datasources.ContentData;

import app.playback.model.PlaybackSession;

/** The floating "play next episode" button of the player screen: plays the session's next episode. */
public final class NextEpisodeClickListener implements View.OnClickListener {
    public final BackgroundPlaybackFragment fragment;

    public NextEpisodeClickListener(BackgroundPlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PlaybackSession session = fragment.getPlaybackSession();
        ContentData next = session != null ? session.nextEpisode : null;
        // The button hides whether or not a next episode exists, so a click with none only
        // dismisses it.
        fragment.hideNextEpisodeButton();
        if (next != null) {
            new PlaybackHelper(fragment.navigator, fragment.playbackController).startPlayback(next);
        }
    }
}
