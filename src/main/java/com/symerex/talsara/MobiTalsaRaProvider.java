/*
 * Keeps at most one seek per media session token and relays its events to that token's listeners.
 * create replaces any earlier seek and builds the thumbnail URLs. It takes the time window from
 * the recording, the live program or the on-demand duration, then registers a seek and a
 * SeekCallback under the token. On its first progress event, SeekCallback sets the seek's
 * loadState to -1 and then either releases its next page permit or starts a live refresh.
 * release(token) drops the token from all three maps together.
 */
package com.symerex.talsara;

import android.support.v4.media.session.MediaSessionCompat;

import android.content.Context;

import app.content.util.ContentUtils;
import app.playback.model.PlaybackSession;
import app.tvcontroller.StringUtils;
import app.talsara.NetworkSeek;
import app.talsara.SeekSession;
import app.talsara.LiveRefreshTask;
import app.talsara.HttpStatus;
import app.talsara.SeekListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.Recording;
import com.symerex.client.util.ServerClock;

import app.content.util.ServiceLocator;

import kotlin.Pair;

public class MobiTalsaRaProvider {

    public static final String TAG = MobiTalsaRaProvider.class.getSimpleName();
    /**
     * Created lazily by getInstance; isActive reads the field directly, so before the first
     * getInstance call it reports false.
     */
    public static MobiTalsaRaProvider instance;

    public static MobiTalsaRaProvider getInstance() {
        if (instance == null) {
            instance = new MobiTalsaRaProvider();
        }
        return instance;
    }

    public static boolean isActive(MediaSessionCompat.Token token) {
        return token != null && instance != null &&
                instance.seeks.get(token) != null;
    }
    public boolean enabled;

    /**
     * Three maps keyed by the same token; create fills seeks and callbacks, and release(token)
     * removes the token from all three.
     */
    public Map<MediaSessionCompat.Token, MobiTalsaRa> seeks = new HashMap<>();
    public Map<MediaSessionCompat.Token, MobiTalsaRaProvider.SeekCallback> callbacks = new HashMap<>();
    public Map<MediaSessionCompat.Token, Set<SeekListener>> listeners = new HashMap<>();

    public void release(MediaSessionCompat.Token token) {
        // Does nothing when the token has no seek, so create can call it for a new token.
        if (StringUtils.isNotEmpty(this.seeks) && seeks.get(token) != null) {
            seeks.get(token).release();
            seeks.remove(token);
            callbacks.remove(token);
            listeners.remove(token);
        }
        return;
    }

    /**
     * Starts the seek (thumbnails) of the session that plays under the token, replacing its
     * earlier one: the thumbnail list's index when the client config's use_thumbnail_list is on,
     * else the thumbnails of the media's window (on demand: the whole title, from 0).
     */
    public void create(Context context, MediaSessionCompat.Token token, PlaybackSession session) {
        release(token);
        Pair<String, String> urls = ContentUtils.buildSeekUrls(session.mediaType, session.getLastContent(), session.recordingItem);
        if (StringUtils.isBlank(urls.getFirst())) {
            return;
        }
        ProgramData program = session.getProgramData();
        Recording recording = session.getRecording();
        // end defaults to the on-demand duration when on-demand content exists, else 0. A
        // recording or live program with data replaces both ends, and end - start, cast to int,
        // becomes the duration argument.
        long start = 0, end = session.getVodContent() != null ? session.contentData.vodData.duration : 0;
        if (session.mediaType == MediaConstants.MEDIA_TYPE.RECORDING && recording != null) {
            start = recording.recording_start_time;
            end = recording.recording_end_time;
        } else if (session.mediaType == MediaConstants.MEDIA_TYPE.LIVE && program != null) {
            start = program.start_time;
            end = program.end_time;
        }
        SeekCallback callback = new SeekCallback(token);
        callbacks.put(token, callback);
        // The client config flag use_thumbnail_list chooses the seek type; both types get the
        // server clock and this token's callback.
        seeks.put(token, ServiceLocator.getClientConfig().getBoolean("use_thumbnail_list")
                ? new NetworkSeek(context, ServerClock.getInstance()::currentTimeMillis, urls, ContentUtils.urlTemplate, callback, (int) start, (int) (end - start), ContentUtils.vodMediaType, -1)
                : new SeekSession(context, ServerClock.getInstance()::currentTimeMillis, urls, ContentUtils.urlTemplate, callback, (int) start, (int) (end - start), ContentUtils.vodMediaType, -1));
    }

    /**
     * Bridges one seek to the listeners registered for its token, and keeps the latest URL, seek
     * result, progress and reset state for later reads.
     */
    public final class SeekCallback implements SeekListener {

        public MediaSessionCompat.Token token;
        public boolean started = false, finished;

        public SeekCallback(MediaSessionCompat.Token token) {
            this.token = token;
        }

        public HttpStatus media;
        public int position;
        public float progress;
        public String lastError;

        @Override
        public void onSourceChanged(String firstLoadedUrl) {
            // The source URL is kept in lastError.
            lastError = firstLoadedUrl;
            if (listeners.get(token) != null) {
                for (SeekListener seeker : listeners.get(token)) {
                    seeker.onSourceChanged(firstLoadedUrl);
                }
            }
        }

        @Override
        public void onSeekResult(HttpStatus media, int position, boolean successful) {
            this.media = media;
            this.position = position;

            if (listeners.get(token) != null) {
                for (SeekListener seeker : listeners.get(token)) {
                    seeker.onSeekResult(media, position, successful);
                }
            }
        }

        @Override
        public void onReset() {
            finished = true;
            if (listeners.get(token) != null) {
                for (SeekListener seeker : listeners.get(token)) {
                    seeker.onReset();
                }
            }
        }

        @Override
        public void onProgress(float progress) {
            this.progress = progress;
            // Runs once per callback, guarded by started. Setting loadState to -1 makes later page
            // ends release permits at once. It then releases a permit for a seek already marked
            // complete, or runs a LiveRefreshTask on the shared pool when no load is in progress.
            if (!this.started && seeks.get(token) != null) {
                seeks.get(token).loadState = -1;
                if(seeks.get(token).complete){
                    if(seeks.get(token).loadState == 0)
                        seeks.get(token).loadState = 1;
                    seeks.get(token).loadPermits.release();
                }else{
                    if (!seeks.get(token).loading) {
                        MobiTalsaRa.EXECUTOR.execute(new LiveRefreshTask(seeks.get(token)));
                    }
                }

                started = true;
            }
            if (listeners.get(token) != null) {
                for (SeekListener seeker : listeners.get(token)) {
                    seeker.onProgress(progress);
                }
            }
        }
    }

    public enum VS_MEDIA_TYPE {
        LIVE, VOD, RECORDING, CATCHUP
    }
}
