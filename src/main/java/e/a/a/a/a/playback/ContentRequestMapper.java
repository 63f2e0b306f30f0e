/*
 * Converts each ChannelItem to content with ContentUtils.fromChannel. It then returns what the
 * PlaybackHelper builds as the playback observable for a fresh PlaybackStartState of that content.
 */
package e.a.a.a.a.playback;

import com.symerex.client.connect.core.datasources.ContentData;

import app.content.util.ContentUtils;
import app.epg.guide.ChannelItem;
import media.player.PlaybackStartState;

/**
 * Maps a {@link ChannelItem} to the playback of its content.
 */
public final class ContentRequestMapper implements rx.functions.Func1 {

    public final PlaybackHelper controller;

    public ContentRequestMapper(PlaybackHelper controller) {
        this.controller = controller;
    }

    @Override
    public Object call(Object o) {
        PlaybackHelper controller = this.controller;
        ChannelItem item = (ChannelItem) o;
        ContentData channel = ContentUtils.fromChannel(item);
        // No start position or flags are set here, so the defaults of the start state apply.
        return controller.buildPlaybackObservable(new PlaybackStartState(channel));
    }
}
