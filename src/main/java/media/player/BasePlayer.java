package media.player;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.accessibility.CaptioningManager;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.media.constants.MediaSessionType;
import com.symerex.client.connect.core.media.params.PlaybackConfiguration;
import com.symerex.client.connect.core.media.playback.PlaybackHDMIListener;
import com.symerex.client.connect.core.media.streammanager.StreamSessionManager;
import com.symerex.client.connect.core.util.HDMIListener;
import com.symerex.client.mediaengine.MediaException;
import com.symerex.client.mediaengine.PlayerBufferingCause;
import com.symerex.client.mediaengine.PlayerState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.core.logging.Logger2;
import app.media.CcManager;
import app.media.engine.CaptionBase;
import app.media.engine.CaptionStyleSettings;
import app.media.engine.MediaPlayerApi;
import app.media.engine.PlayerControl;
import app.media.engine.SurfaceContainer;
import app.media.engine.source.PlayerObserver;
import app.media.engine.view.Exo2Player;
import app.media.metrics.PlaybackMetrics;
import app.media.stats.MediaStats2;
import app.media.tracks.MobiAudioTrack;
import app.playback.session.MediaSessionController;
import media.PlayerListener;
import media.init.PlaybackInfo;
import playback.progress.PlaybackProgressTracker;

/**
 * One playback of one stream for a media session: it drives the media engine ({@link Exo2Player})
 * on the session's video container, hears the engine's events and tells them to its
 * {@link PlayerListener}s on the main thread. The live, VOD, recording and catch-up players extend
 * it with what their content needs (program changes, recents, statistics).
 */
public abstract class BasePlayer implements PlayerObserver {
    public static final String TAG = "BasePlayer";

    /**
     * Counts the players made; each player takes the next number.
     */
    public static int videoId;

    /**
     * Engine error codes that need no restart: a decoder hiccup and a dropped segment.
     */
    public static final long[] RECOVERABLE_ERRORS = {2147614722L, 2147614723L};

    public final MediaSessionController sessionHost;
    public final Context context;
    public final Activity activity;
    public final PlaybackInfo playbackInfo;
    public final StreamSessionManager streamManager;
    /**
     * The authorized stream url; the playback info's own url is used when there is none.
     */
    public final String streamUrl;
    public final String name;
    public final MediaSessionType sessionType;
    public final SurfaceContainer videoContainer;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<PlayerListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Work queued for this player before it started; cleared when a new player takes over.
     */
    public final List<Runnable> pendingActions = new ArrayList<>();
    public final PlaybackMetrics metrics = new PlaybackMetrics();
    public final PlaybackProgressTracker progressTracker;
    public final LoginController loginComponent;

    public PlayerControl playbackInstance;
    public PlaybackInfo currentContent;
    public PlaybackParams playbackState;
    public View blackoutView;
    public PlaybackHDMIListener hdmiListener;
    public AudioFocusController audioFocusHandler;
    public PlayerBufferingCause bufferingCause = PlayerBufferingCause.NEW_SESSION;
    public ContentData sessionInfo;
    public String sessionAttributes;
    public String sessionId;
    public boolean autoPlay = true;
    public Bundle playbackOptions;
    public boolean isActive;
    public boolean started;
    public boolean released;
    public boolean skipReporting;
    public boolean endOfMediaReached;
    public boolean isRecentsEnabled;
    /** The audio tracks the engine reported last, and the one it plays. */
    public List<MobiAudioTrack> audioTracks;
    public MobiAudioTrack audioTrack;
    public boolean isCatchup;
    public boolean stopHandled;
    public boolean loadRequested;
    public long storedPosition;
    public long bufferingStart = -1L;

    public BasePlayer(MediaSessionController sessionHost, Context context, Activity activity, PlaybackInfo playbackInfo,
                      StreamSessionManager manager, String streamUrl) {
        this.sessionHost = sessionHost;
        this.context = context;
        this.activity = activity;
        this.playbackInfo = playbackInfo;
        this.currentContent = playbackInfo;
        this.streamManager = manager;
        this.streamUrl = streamUrl;
        this.sessionType = sessionHost.mediaSessionType;
        this.videoContainer = sessionHost.layoutHolder;
        this.name = getClass().getSimpleName() + "#" + (++videoId);
        this.progressTracker = new PlaybackProgressTracker(new PositionSupplier(this));
        this.loginComponent = AppManager.dependencies.getLoginController();
        PlaybackConfiguration configuration = playbackInfo.getPlaybackConfiguration();
        // A silent playback (a restart or a preview) is neither reported nor kept in recents.
        this.skipReporting = configuration != null && configuration.silent;
        this.isRecentsEnabled = configuration == null || !(configuration.silent || configuration.preview);
        this.isCatchup = sessionHost.sessionModel != null && sessionHost.sessionModel.catchup;
        if (sessionHost.sessionModel != null) {
            this.sessionInfo = sessionHost.sessionModel.contentData;
        }
        this.sessionAttributes = String.valueOf(playbackInfo.getMediaType());
    }

    // ---- hooks for the content players ----

    /** The position to resume this content from. */
    public abstract long getPlaybackPosition();

    /** The id of the content played. */
    public abstract String getContentId();

    /** Logs the start of the video once the engine plays. */
    public abstract void onVideoStart();

    /** Called on the first frames of a playback. */
    public void onStart() {
    }

    /** Called when the engine paused. */
    public void onPause() {
    }

    /** Called when the engine resumed. */
    public void onResume() {
    }

    /** Called just before the engine is stopped. */
    public void onStop() {
        progressTracker.handler.removeCallbacks(progressTracker.tickRunnable);
    }

    /** Called once the engine has stopped. */
    public void onPlaybackStopped() {
        updateContentStats();
    }

    /** Called when the engine reached the end of the media. */
    public void onEndOfMedia() {
        handler.post(new EndOfMediaTask(this));
    }

    /** Called when the player is released. */
    public void onRelease() {
    }

    /** Called when the video shows (true) or hides (false). */
    public void onVisibilityChanged(boolean isPlaying) {
        if (isPlaying && !skipReporting) {
            Logger2.getInstance().mediaStats.VideoStartPosition = String.valueOf(getPlaybackPosition());
        }
    }

    /** Puts this player's counters into the media statistics. */
    public void updateContentStats() {
        Logger2.getInstance().mediaStats.update(metrics);
    }

    /** Loads what the player logs for its content; the first load logs the video start. */
    public void loadProgram() {
        if (loadRequested) {
            loadRequested = false;
            onVideoStart();
        }
    }

    /** An engine error; an unrecoverable one stops the playback and tells the listeners. */
    public void onError(String description, long code) {
        if (isRecoverableError(code)) {
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.WARN, "recoverable error {} {}", description, Long.toHexString(code));
            return;
        }
        metrics.errorCounts.put(Long.toHexString(code), metrics.errorCounts.containsKey(Long.toHexString(code))
                ? metrics.errorCounts.get(Long.toHexString(code)) + 1 : 1);
        metrics.sourceName = description != null ? description : "";
        for (PlayerListener listener : listeners) {
            listener.onError(metrics);
        }
        stopPlayback();
    }

    public boolean isRecoverableError(long code) {
        for (long recoverable : RECOVERABLE_ERRORS) {
            if (recoverable == code) {
                return true;
            }
        }
        return false;
    }

    /** Waits a moment before a failed stream is tried again. */
    public rx.Completable createRetryObservable() {
        return rx.Completable.timer(2L, TimeUnit.SECONDS);
    }

    // ---- what the session and the tasks call ----

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public SurfaceContainer getVideoSurfaceHolder() {
        return videoContainer;
    }

    public boolean isActive() {
        return isActive;
    }

    /** True while the video view shows. */
    public boolean isVisible() {
        return videoContainer != null && videoContainer.getVideoView() != null
                && videoContainer.getVideoView().getVisibility() == View.VISIBLE;
    }

    /**
     * The position in seconds (absolute time for live and recordings), from the engine, or the
     * last stored one while there is no engine.
     */
    public long getPosition() {
        PlayerControl engine = playbackInstance;
        return engine != null ? engine.getPosition() / 1000L : storedPosition;
    }

    /** Seeks to a position in seconds. */
    public void seekTo(long position) {
        PlayerControl engine = playbackInstance;
        if (engine != null) {
            engine.seekTo(position * 1000L);
        } else {
            storedPosition = position;
        }
    }

    public void pause() {
        handler.post(new PausePlaybackTask(this));
    }

    public void resume() {
        handler.post(new ResumePlaybackTask(this));
    }

    /** Tells the listeners that playback paused. */
    public void onPaused() {
        handler.post(new NotifyPausedTask(this));
    }

    /** Resume after a blackout or a picture-in-picture switch only if the playback should play. */
    public boolean shouldResume() {
        return autoPlay && blackoutView == null;
    }

    /** Shows or hides the video view by whether an engine is playing. */
    public void refreshViewState() {
        if (videoContainer == null || videoContainer.getVideoView() == null) {
            return;
        }
        boolean playing = playbackInstance != null;
        videoContainer.getVideoView().setVisibility(playing || blackoutView != null ? View.VISIBLE : View.INVISIBLE);
        onVisibilityChanged(playing && playbackInstance.getState() == PlayerState.PLAY);
    }

    /** Turns the captions on or off as the caption settings say. */
    public void updateCaptions() {
        PlayerControl engine = playbackInstance;
        if (engine == null) {
            return;
        }
        if (!(engine instanceof MediaPlayerApi)) {
            return;
        }
        if (CcManager.INSTANCE.getCcEnabled()) {
            ((MediaPlayerApi) engine).enableCaptions(captionStyle());
        } else {
            ((MediaPlayerApi) engine).disableCaptions();
        }
    }

    /** The system's caption style and scale, as the user set them. */
    public CaptionBase captionStyle() {
        CaptioningManager manager = (CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE);
        if (manager == null) {
            return new CaptionBase();
        }
        return new CaptionStyleSettings(manager.getUserStyle(), manager.getFontScale());
    }

    public void onPlaybackError(String description, long code) {
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.ERROR, "playback error {} code {}", description, Long.toHexString(code));
        onError(description, code);
    }

    /** Starts the engine on the content at the given speed. */
    public void startPlayback(PlaybackInfo content, float speed) {
        currentContent = content;
        playbackState = new PlaybackParams(this, content, speed);
        // A player always reports to its session, also after a restart (a stop drops the listeners).
        if (sessionHost.sessionNotifier != null && !listeners.contains(sessionHost.sessionNotifier)) {
            listeners.add(sessionHost.sessionNotifier);
        }
        endOfMediaReached = false;
        stopHandled = false;
        PlaybackConfiguration configuration = content.getPlaybackConfiguration();
        if (audioFocusHandler == null) {
            audioFocusHandler = new AudioFocusController(context);
        }
        if (configuration == null || configuration.requestAudioFocus) {
            audioFocusHandler.requestAudioFocus();
        }
        listenForHdmi();
        try {
            Exo2Player engine = new Exo2Player(context, null, this, content.getPlayerType());
            playbackInstance = engine;
            isActive = true;
            String url = streamUrl != null ? streamUrl : content.getStreamUrl();
            long duration = content.getDuration();
            // The engine works in milliseconds, the session in seconds.
            engine.load(url, videoContainer, content.getPosition() * 1000L, duration > 0 ? duration * 1000L : -1L);
            if (!autoPlay) {
                engine.pause();
            }
        } catch (MediaException e) {
            onPlaybackError(e.getMessage(), e.getErrorCode());
        }
    }

    /** Starts the current content again after an engine failure. */
    public void startPlayback(String reason, long code) {
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.WARN, "restarting playback after {} ({})", reason, Long.toHexString(code));
        startPlayback(currentContent, playbackState != null ? playbackState.speed : 1.0F);
    }

    /** Records why the playback restarts. */
    public void prepareRestart(String reason, long code) {
        metrics.retryCount++;
        storedPosition = Math.max(0L, getPosition());
    }

    /** Plays another url of the same content. */
    public void updateStream(String url, long position) {
        PlayerControl engine = playbackInstance;
        if (engine == null) {
            return;
        }
        try {
            long duration = currentContent.getDuration();
            engine.load(url, videoContainer, position * 1000L, duration > 0 ? duration * 1000L : -1L);
        } catch (MediaException e) {
            onPlaybackError(e.getMessage(), e.getErrorCode());
        }
    }

    public void seekStream(String url, long position) {
        seekTo(position);
    }

    /** Stops the playback; the given listener hears the stop. */
    public void stop(PlayerListener notifier) {
        if (notifier != null && !listeners.contains(notifier)) {
            listeners.add(notifier);
        }
        stopPlayback();
    }

    /** Stops the engine, releases the stream session and cleans up. */
    public void stopPlayback() {
        PlayerControl engine = playbackInstance;
        if (engine != null) {
            onStop();
            storedPosition = Math.max(0L, engine.getPosition() / 1000L);
            engine.stop();
        }
        StreamSessionManager manager = streamManager;
        if (manager != null) {
            // release() queues the stop on StreamSessionManager.CALLS itself, ahead of a next start.
            manager.release();
        }
        new CleanupOnStoppedTask(this).call();
    }

    /** Ends the playback at once, for a display the content may not show on. */
    public void terminate() {
        stopHandled = true;
        stopPlayback();
    }

    /** Releases the player for good. */
    public void release() {
        if (!released) {
            released = true;
            stopPlayback();
            onRelease();
        }
    }

    public void listenForHdmi() {
        if (hdmiListener != null) {
            return;
        }
        PlaybackHDMIListener listener = new PlaybackHDMIListener(context);
        HDMIListener.callback = new HdmiDisplayListener(this, listener);
        IntentFilter filter = new IntentFilter("android.intent.action.HDMI_PLUG");
        if (Build.VERSION.SDK_INT >= 33) {
            // The HDMI broadcasts come from the system and from vendor apps.
            context.registerReceiver(listener, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(listener, filter);
        }
        if (Build.VERSION.SDK_INT >= 23) {
            listener.listenForAudioDevices();
        }
        hdmiListener = listener;
    }

    // ---- what the engine reports ----

    @Override
    public void onPlaying(MediaPlayerApi player) {
        isActive = true;
        if (!started) {
            started = true;
            loadRequested = true;
            onStart();
            loadProgram();
        }
        refreshViewState();
        handler.post(new NotifyStartedTask(this));
    }

    @Override
    public void onPaused(MediaPlayerApi player) {
        onPause();
        onPaused();
    }

    @Override
    public void onResumed(MediaPlayerApi player) {
        onResume();
        handler.post(new NotifyResumedTask(this));
    }

    @Override
    public void onStopped(MediaPlayerApi player) {
        playbackInstance = null;
        onPlaybackStopped();
    }

    @Override
    public void onCompleted(MediaPlayerApi player) {
        onEndOfMedia();
    }

    @Override
    public void onBufferingStarted(MediaPlayerApi player, PlayerBufferingCause cause) {
        bufferingCause = cause;
        bufferingStart = System.currentTimeMillis();
        metrics.startTimes.add(bufferingStart);
        PlayerControl engine = playbackInstance;
        long position = getPosition();
        long duration = engine != null ? engine.getDuration() : -1L;
        handler.post(new PositionUpdateTask(this, position, duration));
    }

    @Override
    public void onBufferingEnded(MediaPlayerApi player) {
        if (bufferingStart >= 0) {
            metrics.durations.add(System.currentTimeMillis() - bufferingStart);
            bufferingStart = -1L;
        }
    }

    @Override
    public void onBehindLiveWindow(MediaPlayerApi player) {
        // The stream moved past the playhead: stop the old engine and start again at the live point.
        PlayerControl engine = playbackInstance;
        if (engine != null) {
            engine.stop();
        }
        startPlayback("behind live window", 0L);
    }

    @Override
    public void onError(MediaPlayerApi player, MediaException error) {
        onPlaybackError(error.getMessage(), error.getErrorCode());
    }

    @Override
    public void onPositionUpdated(MediaPlayerApi player, long positionSeconds) {
        metrics.lastPosition = positionSeconds;
        if (streamManager != null) {
            streamManager.updatePosition(positionSeconds);
        }
        for (PlayerListener listener : listeners) {
            listener.onPlaybackPositionUpdate(positionSeconds);
        }
    }

    @Override
    public void onMetadataEvent(MediaPlayerApi player, String schemeIdUri, byte[] data) {
        handler.post(new NotifyDataTask(this, data));
    }

    @Override
    public void onTextTrackChanged(MediaPlayerApi player, String mimeType) {
        updateCaptions();
    }

    @Override
    public void onAudioTracksChanged(MediaPlayerApi player, List<MobiAudioTrack> tracks, MobiAudioTrack current) {
        audioTracks = tracks;
        audioTrack = current;
        for (PlayerListener listener : listeners) {
            listener.onTracks(tracks, current);
        }
    }

    @Override
    public void onStatsUpdated(MediaPlayerApi player, MediaStats2 stats) {
        for (PlayerListener listener : listeners) {
            listener.onMetadata(stats, metrics);
        }
    }

    @Override
    public String getAccessToken(MediaPlayerApi player) {
        // The token of the authorized stream is already in its url.
        return null;
    }

    @Override
    public String toString() {
        return name;
    }
}
