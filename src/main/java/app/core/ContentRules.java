package app.core;

import com.symerex.client.connect.core.datasources.ContentData;

/** Rules on what a content item offers. */
public final class ContentRules {

    private ContentRules() {
    }

    /**
     * Whether watch progress is shown for the item: recordings, on-demand items and programmes
     * that can be watched again keep a position; channels and live-only programmes do not.
     */
    public static boolean isProgressSupported(ContentData content) {
        if (content == null) {
            return false;
        }
        return content.isRecording() || content.isVod()
                || (content.type == ContentData.Type.PROGRAM && content.isCatchupAvailable());
    }
}
