/*
 * Used as a fallback function for a failed content lookup. It ignores the throwable and returns
 * what PlaybackHelper.loadChannel gives for the content's channel info.
 */
package e.a.a.a.a.playback;

import com.symerex.client.connect.core.datasources.ContentData;

/**
 * Load a fallback when we get errors from content lookup
 */
public final class ContentLoadFallback implements rx.functions.Func1 {

    public final PlaybackHelper controller;
    public final ContentData content;

    public ContentLoadFallback(PlaybackHelper controller, ContentData content) {
        this.controller = controller;
        this.content = content;
    }

    @Override
    public Object call(Object x) {
        Throwable t = (Throwable) x;
        return controller.loadChannel(content.channelInfo);
    }
}
