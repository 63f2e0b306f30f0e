package com.symerex.talsara;

import android.support.v4.media.session.MediaSessionCompat;

import app.tvcontroller.StringUtils;
import app.talsara.LiveRefreshTask;
import app.talsara.HttpStatus;
import app.talsara.SeekListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MobiTalsaRaProvider {

    public static final String TAG = MobiTalsaRaProvider.class.getSimpleName();
    public static MobiTalsaRaProvider instance;

    /**
     * Lazy creation without synchronization; two threads calling this at the same time could each
     * create an instance.
     */
    public static MobiTalsaRaProvider getInstance() {
        if (instance == null) {
            instance = new MobiTalsaRaProvider();
        }
        return instance;
    }

    /**
     * True only while a seek is registered for this token.
     */
    public static boolean isActive(MediaSessionCompat.Token token) {
        return token != null && instance != null &&
                instance.seeks.get(token) != null;
    }
    public boolean enabled;

    public Map<MediaSessionCompat.Token, MobiTalsaRa> seeks = new HashMap<>();
    public Map<MediaSessionCompat.Token, MobiTalsaRaProvider.SeekCallback> callbacks = new HashMap<>();
    public Map<MediaSessionCompat.Token, Set<SeekListener>> listeners = new HashMap<>();

    /**
     * Does nothing for an unknown token; otherwise it releases the seek and drops its callback and
     * listener set together.
     */
    public void release(MediaSessionCompat.Token token) {
        if (StringUtils.isNotEmpty(this.seeks) && seeks.get(token) != null) {
            seeks.get(token).release();
            seeks.remove(token);
            callbacks.remove(token);
            listeners.remove(token);
        }
        return;
    }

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
            // lastError holds the latest source URL, not an error message.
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
            // Progress is forwarded to every listener on each call, not only the first.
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
