/*
 * Switches playback to an emergency channel and shares its ReactiveStream with
 * RestoreStateRunnable. It sets active and the EasAlerts blocked flag, saves the current session's
 * content in previousContent, pops the UI to home and starts the channel. RestoreStateRunnable
 * later clears those flags and replays the saved content.
 */
package app.alert;

import com.symerex.client.connect.core.datasources.ContentData;

import app.content.util.ContentUtils;
import app.epg.guide.ChannelItem;
import app.playback.MediaSessionHolder;
import app.playback.model.PlaybackSession;
import app.tvcontroller.MainUiController;
import e.a.a.a.a.playback.PlaybackHelper;

/**
 * Force tunes to the given channel and remembers the content that was playing.
 */
public class ForceTuneRunnable implements Runnable {
    public final ReactiveStream state;
    public final ChannelItem channel;

    public ForceTuneRunnable(ReactiveStream state, ChannelItem channel) {
        this.state = state;
        this.channel = channel;
    }

    @Override public void run() {
        // The active flag makes any further run do nothing while a force tune is in effect, so
        // previousContent keeps the content from before the first tune.
        if (!state.active) {
            state.active = true;
            app.tvcontroller.alert.EasAlerts.blocked = true;

            PlaybackSession playback = MediaSessionHolder.getInstance().getSession();
            if (playback != null) {
                state.previousContent = playback.contentData;
            }
            ((MainUiController) state.uiFragmentInterface).popToHomeAndHide();
            final ContentData d = ContentUtils.fromChannel(channel);
            new PlaybackHelper(state.uiFragmentInterface, state.channelInterface)
                    .startPlayback(d);
        }
    }
}
