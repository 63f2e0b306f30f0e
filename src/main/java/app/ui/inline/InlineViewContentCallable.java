/*
 * Deferred step that yields a Single. If the channel loader already has content data, it wraps an
 * EpisodeLoader built from that data and the captured LoadConfiguration. Otherwise it passes the
 * channel loader through unchanged.
 */
package app.ui.inline;

import com.symerex.client.connect.core.datasources.ContentData;

import app.recording.seasons.ChannelContentLoader;
import app.recording.seasons.EpisodeLoader;

import java.util.concurrent.Callable;

public final class InlineViewContentCallable implements Callable<Object> {
    public final ChannelContentLoader contentHolder;
    public final LoadConfiguration filter;

    public InlineViewContentCallable(ChannelContentLoader channelContentLoader, LoadConfiguration loadConfiguration) {
        this.contentHolder = channelContentLoader;
        this.filter = loadConfiguration;
    }

    @Override
    public final Object call() {
        ChannelContentLoader channelContentLoader = this.contentHolder;
        ContentData contentData = channelContentLoader.contentData;
        // A raw Single is used because the two branches emit different types, so the receiver must
        // check which one arrives.
        rx.Single result;
        if (contentData != null) {
            EpisodeLoader.Builder builder = new EpisodeLoader.Builder(contentData);
            builder.configure(this.filter);
            EpisodeLoader episodeLoader = new EpisodeLoader(builder);
            result = rx.Single.just(episodeLoader);
        } else {
            result = rx.Single.just(channelContentLoader);
        }
        return result;
    }
}
