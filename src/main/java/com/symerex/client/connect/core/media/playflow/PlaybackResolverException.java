package com.symerex.client.connect.core.media.playflow;

import com.symerex.client.connect.core.datasources.ContentData;

/**
 * A content that can't be played as asked, with the reason the resolution error handlers react
 * to: 1 not playable, 2 the play options are to be offered, 3 the programme no longer airs, 9 a
 * purchase is needed; the detail is the content concerned.
 */
public class PlaybackResolverException extends RuntimeException {
    public static final int NOT_PLAYABLE = 1;
    public static final int SHOW_PLAY_OPTIONS = 2;
    public static final int PROGRAM_NO_LONGER_AIRING = 3;
    public static final int LOGIN_REQUIRED = 4;
    public static final int PURCHASE_REQUIRED = 9;

    public final int reason;
    public final ContentData detail;

    public PlaybackResolverException(int reason, ContentData detail) {
        super("playback resolution failed, reason " + reason);
        this.reason = reason;
        this.detail = detail;
    }

    public int getReason() {
        return reason;
    }

    public ContentData getDetail() {
        return detail;
    }
}
