/*
 * Builds a "Playback Ended" event payload from buffering, user, content and media data on the
 * shared Logger2 instance, then logs it at debug level.
 */
package com.symerex.client.connect.core.log.event.media;

import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.log.event.EventPayload;

import app.core.logging.LogEvent;
import app.core.logging.Logger2;

public class PlaybackEndedEvent extends LogEvent {
    public PlaybackEndedEvent() {
        super("Playback Ended");

        // Loads logging3.0/Playback_Ended.json, whose keys decide which attributes survive each
        // put.
        EventPayload.Builder payloadBuilder = new EventPayload.Builder("Playback Ended");
        payloadBuilder.put(Logger2.getInstance().bufferingInfo);
        payloadBuilder.userInfo();
        payloadBuilder.contentInfo();
        payloadBuilder.mediaInfo();
        payloadBuilder.mediaStats();
        mPayload = payloadBuilder.payload;

        Logger2.getInstance().log("playback_ended", EventConstants.LogLevel.DEBUG, mPayload.toString(), new Object[0]);
    }
}
