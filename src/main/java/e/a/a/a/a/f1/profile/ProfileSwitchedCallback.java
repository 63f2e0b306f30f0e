/*
 * Runs after a profile switch to bring playback in line with the new profile. If a channel is
 * recorded as current, it replays that channel when the media session is still on it, and stops
 * playback otherwise. With no current channel it does nothing. Both actions use a PlaybackLauncher
 * built from the owning screen's host and navigator.
 */
package e.a.a.a.a.f1.profile;

import com.symerex.client.rest.data.Profile;

import app.content.util.ContentUtils;
import app.epg.guide.ChannelItem;
import app.playback.MediaSessionHolder;
import app.playback.model.PlaybackSession;
import app.tiles.playback.PlaybackLauncher;
import app.tiles.playback.PlaybackRequest;
import app.main.client.core.tv.playback.PlaybackState;

/**
 * An action to perform when the profile switches.
 */
public final class ProfileSwitchedCallback implements DefaultProfileMenuFragment.ProfileSwitchListener {
    public final ManageProfilesFragment.PresenterCallback owner;

    public ProfileSwitchedCallback(final ManageProfilesFragment.PresenterCallback owner) {
        this.owner = owner;
    }

    @Override public final void onProfileSwitched(final Profile profile) {
        ChannelItem channel = PlaybackState.getCurrentChannel();
        if (channel != null) {
            PlaybackSession session = MediaSessionHolder.getInstance().getSession();
            // Without a session or session channel the id is empty, which matches no non-empty
            // channel id, so playback is stopped.
            String currentChannelId = session != null && session.getChannel() != null
                    ? session.getChannel().id : "";
            // Restart the channel that is still playing, otherwise stop playback
            if (channel.channelId.equalsIgnoreCase(currentChannelId)) {
                new PlaybackLauncher(owner.screen.host, owner.screen.navigator)
                        .play(new PlaybackRequest(ContentUtils.fromChannel(channel)));
            } else {
                new PlaybackLauncher(owner.screen.host, owner.screen.navigator).stop(false);
            }
        }
    }
}
