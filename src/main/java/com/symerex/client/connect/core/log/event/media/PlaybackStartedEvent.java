/*
 * Builds the "Playback Started" log event, whose payload gathers the user, content and media info,
 * the media stats, and the referrer and navigation info from Logger2.
 */
package com.symerex.client.connect.core.log.event.media;

import com.symerex.client.connect.core.log.event.EventPayload;

import app.core.logging.LogEvent;
import app.core.logging.Logger2;

/**
 * Playback of the current content started.
 */
public class PlaybackStartedEvent extends LogEvent {
    public PlaybackStartedEvent() {
        super("Playback Started");

        EventPayload.Builder payloadBuilder = new EventPayload.Builder("Playback Started");
        payloadBuilder.userInfo();
        payloadBuilder.contentInfo();
        // The media info and the media stats are added after the content info and before the two
        // sections taken from Logger2.
        payloadBuilder.mediaInfo();
        payloadBuilder.mediaStats();
        payloadBuilder.put(Logger2.getInstance().referrerInfo);
        payloadBuilder.put(Logger2.getInstance().navigationInfo);
        mPayload = payloadBuilder.payload;
    }
}
