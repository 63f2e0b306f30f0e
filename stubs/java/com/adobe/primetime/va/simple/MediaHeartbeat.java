// Stand-in for Adobe's video heartbeat SDK (com.adobe.primetime.va, which no registry serves):
// only the members the app calls. It sends nothing: it keeps the tracked session's state and
// the calls it received, in order, in memory.
package com.adobe.primetime.va.simple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaHeartbeat {

    /** What the tracker asks the player for while a session runs. */
    public interface MediaHeartbeatDelegate {
        MediaObject getQoSObject();

        Double getCurrentPlaybackTime();
    }

    public enum MediaType {
        Video, Audio
    }

    public enum Event {
        BufferStart, BufferComplete, SeekStart, SeekComplete
    }

    public final MediaHeartbeatDelegate delegate;
    public final MediaHeartbeatConfig config;

    /** The media object of the session in progress, or null between sessions. */
    public MediaObject session;
    public boolean playing;

    /** Each call received, with the playhead the delegate gave at the time. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public MediaHeartbeat(MediaHeartbeatDelegate delegate, MediaHeartbeatConfig config) {
        this.delegate = delegate;
        this.config = config;
    }

    public static MediaObject createMediaObject(String name, String mediaId, Double length,
                                               String streamType, MediaType mediaType) {
        MediaObject media = new MediaObject();
        media.put("name", name);
        media.put("id", mediaId);
        media.put("length", length);
        media.put("streamType", streamType);
        media.put("mediaType", mediaType);
        return media;
    }

    public void trackSessionStart(MediaObject mediaObject, Map<String, String> contextData) {
        session = mediaObject;
        playing = false;
        record("sessionStart " + (mediaObject == null ? null : mediaObject.get("id"))
                + (contextData == null ? "" : " " + new HashMap<>(contextData)));
    }

    public void trackPlay() {
        playing = true;
        record("play");
    }

    public void trackPause() {
        playing = false;
        record("pause");
    }

    public void trackComplete() {
        playing = false;
        record("complete");
    }

    public void trackSessionEnd() {
        playing = false;
        session = null;
        record("sessionEnd");
    }

    public void trackError(String errorId) {
        record("error " + errorId);
    }

    public void trackEvent(Event event, MediaObject info, Map<String, String> contextData) {
        record("event " + event);
    }

    private void record(String call) {
        // Calls outside a session, other than its start and end, are dropped.
        if (session == null && !call.startsWith("sessionStart") && !call.equals("sessionEnd")) {
            return;
        }
        Double playhead = delegate == null ? null : delegate.getCurrentPlaybackTime();
        calls.add(call + " @" + playhead);
    }
}
