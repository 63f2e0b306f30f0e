/*
 * Stand-in for Adobe's media heartbeat SDK (com.adobe.primetime.va.simple), which no registry
 * serves. Analytics service: it keeps the tracking state the app drives (session, playing,
 * buffering, last error) and sends nothing.
 */
package com.adobe.primetime.va.simple;

import java.util.Map;

/**
 * Records tracking calls as state: trackSessionStart sets the session that trackPlay needs,
 * trackSessionEnd clears it, and the getters read it back. Unlike Adobe's heartbeat, which reports
 * these calls to its tracking server, this stub sends nothing and never asks the delegate.
 */
public class MediaHeartbeat {
    public enum MediaType {
        Video,
        Audio
    }

    public enum Event {
        BufferStart,
        BufferComplete
    }

    /** What the heartbeat asks the player for. */
    public interface MediaHeartbeatDelegate {
        MediaObject getQoSObject();

        Double getCurrentPlaybackTime();
    }

    private final MediaHeartbeatDelegate delegate;
    private final MediaHeartbeatConfig config;
    private MediaObject session;
    private boolean playing;
    private boolean buffering;
    private String lastError;

    public MediaHeartbeat(MediaHeartbeatDelegate delegate, MediaHeartbeatConfig config) {
        this.delegate = delegate;
        this.config = config;
    }

    public static MediaObject createMediaObject(String name, String mediaId, Double length, String streamType, MediaType mediaType) {
        MediaObject media = new MediaObject();
        media.setValue("name", name);
        media.setValue("id", mediaId);
        media.setValue("length", length);
        media.setValue("streamType", streamType);
        media.setValue("mediaType", mediaType);
        return media;
    }

    public void trackSessionStart(MediaObject mediaInfo, Map<String, String> contextData) {
        session = mediaInfo;
        playing = false;
        buffering = false;
        lastError = null;
    }

    public void trackPlay() {
        if (session != null) {
            playing = true;
        }
    }

    public void trackPause() {
        playing = false;
    }

    public void trackComplete() {
        playing = false;
    }

    public void trackSessionEnd() {
        session = null;
        playing = false;
        buffering = false;
    }

    public void trackError(String errorId) {
        lastError = errorId;
    }

    public void trackEvent(Event event, MediaObject info, Map<String, String> data) {
        if (event == Event.BufferStart) {
            buffering = true;
        } else if (event == Event.BufferComplete) {
            buffering = false;
        }
    }

    public boolean isInSession() {
        return session != null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isBuffering() {
        return buffering;
    }

    public String getLastError() {
        return lastError;
    }
}
