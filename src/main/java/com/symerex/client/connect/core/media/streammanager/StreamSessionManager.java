package com.symerex.client.connect.core.media.streammanager;

import com.symerex.client.connect.core.log.event.EventConstants;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.core.logging.Logger2;
import app.playback.streaming.StreamSession;
import app.playback.streaming.StreamSession.StreamSessionResult;
import app.playback.streaming.StreamSession.StreamSessionResult.StreamAllowed;
import app.playback.streaming.StreamSession.StreamSessionResult.StreamDenied;
import media.init.PlaybackInfo;

/**
 * Holds the stream session a playback acquired: it asks the stream limit service for a slot,
 * keeps the slot with heartbeats while the playback lives, and gives it back on release.
 */
public class StreamSessionManager {
    public static final String TAG = "StreamSessionManager";

    /** What an acquisition ends in. */
    public interface Callback {
        void onStreamAllowed(StreamSessionManager manager, StreamAllowed result);

        void onStreamDenied(StreamSessionManager manager, StreamDenied result);
    }

    public final PlaybackInfo item;
    public final List<? extends StreamSession> slots;
    public final Callback callback;
    public StreamSession session;
    public rx.Subscription acquisition;
    public rx.Subscription heartbeat;
    public long position;
    public boolean released;

    /**
     * The stream service's start and stop calls, one at a time in the order asked: a stream given
     * back (a channel left) reaches the service before the next one is asked for.
     */
    public static final rx.Scheduler CALLS = rx.schedulers.Schedulers.from(java.util.concurrent.Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, TAG);
        thread.setDaemon(true);
        return thread;
    }));

    public StreamSessionManager(PlaybackInfo item, List<? extends StreamSession> slots, Callback callback) {
        this.item = item;
        this.slots = slots;
        this.callback = callback;
        this.position = item.getPosition();
    }

    /**
     * Asks each slot in turn for the item's stream, off the main thread (CALLS); the first that
     * allows it is kept. The callback hears the outcome.
     */
    public static StreamSessionManager enqueueSessionAcquire(PlaybackInfo item, List<? extends StreamSession> slots, Callback callback) {
        StreamSessionManager manager = new StreamSessionManager(item, slots, callback);
        manager.acquisition = rx.Completable.fromAction(manager::acquire)
                .subscribeOn(CALLS)
                .subscribe(rx.functions.Actions.empty(), manager::onAcquireError);
        return manager;
    }

    public void acquire() {
        StreamDenied denied = null;
        for (StreamSession slot : slots) {
            StreamSessionResult result = slot.start(item);
            if (result instanceof StreamAllowed) {
                synchronized (this) {
                    session = slot;
                    if (released) {
                        slot.stop(item, position);
                        return;
                    }
                    startHeartbeat();
                }
                callback.onStreamAllowed(this, (StreamAllowed) result);
                return;
            }
            denied = (StreamDenied) result;
        }
        callback.onStreamDenied(this, denied != null ? denied : new StreamDenied(0L, "no stream session", null));
    }

    public void onAcquireError(Throwable error) {
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.ERROR, "stream session acquisition failed: {}", error);
        callback.onStreamDenied(this, new StreamDenied(0L, String.valueOf(error.getMessage()), null));
    }

    /** Sends a heartbeat each keep-alive period; a denied heartbeat ends the session. */
    public void startHeartbeat() {
        final StreamSession current = session;
        long period = Math.max(1000L, current.getKeepAliveTime());
        heartbeat = rx.Observable.interval(period, period, TimeUnit.MILLISECONDS, rx.schedulers.Schedulers.io())
                .subscribe(tick -> {
                    StreamSessionResult result = current.heartbeat(item, position);
                    if (result instanceof StreamDenied) {
                        Logger2.getInstance().log(TAG, EventConstants.LogLevel.WARN, "heartbeat denied: {}", ((StreamDenied) result).reason);
                        stopHeartbeat();
                        callback.onStreamDenied(this, (StreamDenied) result);
                    }
                }, error -> Logger2.getInstance().log(TAG, EventConstants.LogLevel.ERROR, "heartbeat failed: {}", error));
    }

    public synchronized void stopHeartbeat() {
        if (heartbeat != null) {
            heartbeat.unsubscribe();
            heartbeat = null;
        }
    }

    /** The playhead the heartbeats report. */
    public void updatePosition(long position) {
        this.position = position;
    }

    /** Gives the slot back; later calls do nothing. */
    public void release() {
        StreamSession current;
        synchronized (this) {
            if (released) {
                return;
            }
            released = true;
            stopHeartbeat();
            if (acquisition != null) {
                acquisition.unsubscribe();
            }
            current = session;
        }
        if (current != null) {
            final StreamSession stopping = current;
            final long at = position;
            rx.Completable.fromAction(() -> stopping.stop(item, at))
                    .subscribeOn(CALLS)
                    .subscribe(rx.functions.Actions.empty(), error -> Logger2.getInstance().log(TAG, EventConstants.LogLevel.ERROR, "stream session stop failed: {}", error));
        }
    }
}
