package app.client.connect.platform.core.media;

import com.symerex.client.connect.core.datasources.ContentData;

import app.content.util.ContentUtils;

/** Content that may never play: its rating is in the client config's list of blocked ratings. */
public final class ContentRestrictions {
    private ContentRestrictions() {
    }

    public static boolean isBlocked(ContentData contentData) {
        return ContentUtils.isBlockedRating(ContentUtils.getParentalRating(contentData));
    }
}
