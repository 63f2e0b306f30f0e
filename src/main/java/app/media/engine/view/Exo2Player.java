/*
 * Adapts an ExoPlayer instance to the app's MediaPlayerApi for DASH and HLS streams with Widevine
 * DRM, and reports state, position, tracks, stats and errors to a PlayerObserver. The constructor
 * builds the data source, track selector, load control and renderer factory from the PlayerConfig
 * and its AdaptationConfig, and registers network and audio-capability receivers. load then
 * prepares the media source and starts a one-second position ticker on the main handler. The class
 * listens to its own player, renderer, bandwidth and DRM events, and those callbacks update shared
 * fields such as playbackState, timeline, the pending seek and playbackStats, which the API
 * methods read. stop releases the player, unregisters the receivers and detaches the observer.
 */
package app.media.engine.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.exoplayer2.audio.AudioCapabilities;
import com.google.android.exoplayer2.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.mediaengine.MediaException;
import com.symerex.client.mediaengine.MobiAudioTrackType;
import com.symerex.client.mediaengine.PlayerBufferingCause;
import com.symerex.client.mediaengine.PlayerState;
import com.symerex.client.mediaengine.PlayerType;
import com.symerex.client.mediaengine.VideoView;
import com.symerex.client.mediaengine.player.exo2.GetLicenseException;
import com.symerex.client.mediaengine.policy.NetworkType;

import okhttp3.OkHttpClient;

import app.tvcontroller.StringUtils;
import app.core.logging.Logger2;
import app.media.engine.AdaptiveSelectionPolicy;
import app.media.engine.CaptionBase;
import app.media.engine.CaptionStyleSettings;
import app.media.engine.MediaPlayerApi;
import app.media.engine.SurfaceContainer;
import app.media.engine.SurfaceViewContainer;
import app.media.engine.WidevineProxyConfig;
import app.media.engine.policy.AdaptationConfig;
import app.media.engine.source.ExtendedPlayer;
import app.media.engine.source.HttpFetcher;
import app.media.engine.PlayerConfig;
import app.media.engine.source.PlayerObserver;
import app.media.stats.MediaStats2;
import app.media.tracks.MobiAudioTrack;
import app.media.tracks.MobiTextTrack;
import app.media.tracks.ScreenLockManager;

import rx.Single;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Actions;
import rx.schedulers.Schedulers;

/**
 * The player registers this object as its Player.Listener in the constructor, and every DRM
 * session manager it builds uses it as the MediaDrmCallback; renderer events reach it through
 * RendererEventForwarder.
 */
public class Exo2Player implements MediaPlayerApi, ExtendedPlayer, Player.Listener,
        AudioRendererEventListener, VideoRendererEventListener, AudioCapabilitiesReceiver.Listener,
        MetadataOutput, DrmSessionEventListener, MediaDrmCallback,
        BandwidthMeter.EventListener {

    public static final String tag = Exo2Player.class.getSimpleName();
    /**
     * One main-looper handler is shared by all instances. It runs the position ticker, the
     * subtitle show and hide tasks and the bandwidth events, so all of these run on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static, and every constructor reassigns it to the context's singleton meter. Each instance
     * adds itself as a listener and stop removes it, so one meter feeds every player.
     */
    public static DefaultBandwidthMeter bandwidthMeter = null;
    public static final String playerUserAgent = "ACME_EXO2Player;" + System.getProperty("http.agent");

    public String userAgent = playerUserAgent;
    /**
     * Static, so it is shared across players. onPlayerError turns it off after an audio sink
     * initialization failure, onAudioDecoderInitialized turns it back on for decoders whose name
     * lacks "aac", and the next constructor reads it when it caps audio channels.
     */
    public static boolean surroundSoundEnabled = true;

    public boolean captionsEnabled;
    public NetworkChangeReceiver networkReceiver;
    public AudioCapabilitiesReceiver audioCapabilitiesReceiver;

    public VideoView videoView = null;
    /**
     * Set to null only on the path that throws for a missing observer; otherwise it is built at
     * the end of the constructor.
     */
    public final SimpleExoPlayer exoPlayer;
    public final PlayerConfig config;
    public final Context context;
    /**
     * stop sets this to null after onStopped, so callbacks that check it send nothing after that.
     */
    public PlayerObserver observer;
    public DataSource.Factory dataSourceFactory = null;
    public MediaSourceFactory mediaSourceFactory = null;
    /** ExoPlayer 2.19 reports no position ticks: the position is read every second while loaded. */
    public final Runnable positionTicker = new Runnable() {
        @Override
        public void run() {
            // exoPlayer is non-null after construction, so the loop ends only when stop or
            // startPlayback removes this runnable from mainHandler.
            if (exoPlayer != null) {
                onPlaybackPositionUpdate(exoPlayer.getCurrentPosition());
                mainHandler.postDelayed(this, 1000L);
            }
        }
    };
    /** Hands the player's cues to the attached subtitle view. */
    public Player.Listener subtitleOutput;
    /**
     * The constructor creates it either plain, when adaptation is disabled, or with the adaptive
     * factory. Audio, text, renderer and frame-rate changes are all made by rebuilding its
     * parameters.
     */
    public DefaultTrackSelector trackSelector = null;
    public AdaptiveTrackSelection.Factory adaptiveSelectionFactory = null;
    /**
     * config.adaptationConfig replaces this when present. Its selected constraint supplies buffer
     * sizes and frame-drop thresholds, and the network receiver selects a new constraint when the
     * network type changes.
     */
    public AdaptationConfig settings = new AdaptationConfig();

    public String sessionId;
    /**
     * These static thresholds are shared by every instance. The constructor overwrites the first
     * two from the adaptation settings, so the last player built sets them for all.
     * onDroppedFrames caps the frame rate at maxFrameRate when droppedFrameLimit frames are
     * dropped within droppedFrameWindowMs.
     */
    public static int droppedFrameLimit = 150;
    public static long droppedFrameWindowMs = 300000;
    public static float maxFrameRate = 30;
    /**
     * The average video bitrate is sampled at most once per avgBitrateIntervalMs. Because
     * onPlaybackPositionUpdate trims before it adds, the list settles at bitrateSampleCount plus
     * one samples, for example 21 for 20.
     */
    public static int avgBitrateIntervalMs = 6000;
    public static int bitrateSampleCount = 20;

    public int maxAudioSampleRate = Integer.MAX_VALUE;
    public int maxAudioChannels = Integer.MAX_VALUE;

    /**
     * onDroppedFrames sets this once it has applied the frame-rate cap.
     */
    public boolean frameRateLimited = false;
    public int droppedFrames = 0;
    public long droppedFramesDurationMs = 0;
    public long lastAvgBitrateUpdateMs = 0;
    /**
     * Recent video bitrate samples in the same unit as playbackStats; onPlaybackPositionUpdate
     * averages them into the average video bitrate.
     */
    public ArrayList<Long> bitrateSamples = new ArrayList<>();

    public OkHttpClient callFactory;
    public MediaSource mediaSource;
    /**
     * seekTo, onTimelineChanged and getWindowStartMs reuse this scratch window; Timeline.getWindow
     * fills it in place instead of allocating a new one.
     */
    public Timeline.Window window = null;

    /**
     * The last non-empty timeline. It is null until the first timeline arrives after each
     * startPlayback. While it is null, seekTo stores its target in pendingSeekMs and sets
     * seekPending, and onTimelineChanged replays the seek later.
     */
    public Timeline timeline = null;
    public boolean seekPending = false;
    public long pendingSeekMs = 0;

    public MediaStats2 playbackStats = new MediaStats2();
    /**
     * Fallback bearer token for license requests, used when the observer supplies none.
     * executeKeyRequest stores back whichever token it used.
     */
    public String accessToken;
    public long lastStatsUpdateMs = 0;
    /**
     * Stats are pushed every statsIntervalMs. With the one-second ticker, that is about every
     * sixth tick.
     */
    public int statsIntervalMs = 6000;
    /**
     * Summed from bandwidth samples and reported in the stats. stop resets it together with
     * averageBitrate.
     */
    public long bytesReceived = 0;
    /**
     * Both are bits per second divided by 1024; onBandwidthSample shows how they are computed.
     */
    public long averageBitrate = 0;
    public long instantBitrate = 0;
    public NetworkType networkType = NetworkType.DEFAULT;
    /**
     * Starts as SKU_UNDEFINED and is sent as sku_id in the JSON license request that
     * createWvKeyRequest builds.
     */
    public String skuId = SKU_UNDEFINED;
    /**
     * True while the decoder named OMX.google.raw.decoder handles audio; in that case setVolume
     * also turns the audio renderer on or off.
     */
    public boolean usingRawAudioDecoder;

    /**
     * onTracksChanged rebuilds both lists under this object's lock, and audioTracks itself is
     * handed to the observer.
     */
    public ArrayList<MobiAudioTrack> audioTracks = new ArrayList<>();
    public ArrayList<MobiTextTrack> textTracks = new ArrayList<>();

    /**
     * Both are in milliseconds and stay C.TIME_UNSET until refreshDuration reads them from the
     * player; getBufferPosition and getDuration treat an unset value as unknown.
     */
    public long durationMs = C.TIME_UNSET;
    public long windowStartMs = C.TIME_UNSET;
    /**
     * NEW_SESSION covers the first buffering after creation. The first move to READY switches it
     * to NETWORK for every later buffering report.
     */
    public PlayerBufferingCause bufferingCause = PlayerBufferingCause.NEW_SESSION;
    /**
     * The last state and playWhenReady seen by onPlayerStateChanged. getState derives the API
     * state from them, so they lag the player until that callback runs.
     */
    public int playbackState = Player.STATE_IDLE;
    public boolean playWhenReady = false;
    public PlayerType playerType = PlayerType.DASH_EXO;

    /**
     * getTrackNames returns these names copied into an array, or null when the list is empty.
     */
    public ArrayList<String> languages = new ArrayList<>();

    /**
     * Throws MediaException when observer is null; the bandwidth meter has already been taken by
     * then, but no receiver has been registered. A null config is replaced by a default one with a
     * new OkHttpClient. Only stop unregisters the receivers registered here.
     */
    public Exo2Player(Context context, PlayerConfig config, PlayerObserver observer,
                      PlayerType playerType) throws MediaException {
        this.context = context;
        // Assigning the static meter happens even when the constructor then throws.
        bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(context);
        if (observer == null) {
            exoPlayer = null;
            throw new MediaException(2147549188L, "Invalid Argument: observer is null");
        }
        this.observer = observer;
        if (config != null) {
            this.config = config;
        } else {
            this.config = new PlayerConfig(null, new OkHttpClient());
        }
        this.playerType = playerType;
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // Listens for connectivity and phone-state broadcasts; NetworkChangeReceiver acts only on
        // the connectivity broadcast.
        context.registerReceiver(networkReceiver, filter);

        audioCapabilitiesReceiver = new AudioCapabilitiesReceiver(context, this);
        audioCapabilitiesReceiver.register();
        // Without an adaptation config, the default AdaptationConfig and the static thresholds are
        // used as they are, and networkType stays DEFAULT.
        if (this.config.adaptationConfig != null) {
            settings = this.config.adaptationConfig;
            networkType = NetworkType.current(context);
            settings.selectConstraint(networkType);
            // These assignments change static fields, so they also affect other players that are
            // still alive.
            droppedFrameLimit = settings.maxFrameDropAllowed;
            droppedFrameWindowMs = settings.frameDropDetectionPeriodMs;
        }

        if (frameRateLimited) {
            settings.maxBitrateLimit = maxFrameRate;
        }
        callFactory = this.config.httpClient;
        // Every media request goes through OkHttp and reports to the shared bandwidth meter, which
        // is how onBandwidthSample sees the transfers.
        dataSourceFactory = new OkHttpDataSourceFactory(callFactory, userAgent, bandwidthMeter);
        sessionId = UUID.randomUUID().toString();
        ((OkHttpDataSourceFactory) dataSourceFactory).setDefaultRequestProperty("x-playback-session-id", sessionId);
        bandwidthMeter.addEventListener(mainHandler, this);
        mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory);
        // With adaptation disabled, the selector keeps its default adaptive factory and default
        // parameters, and trackConfig is not read on that path.
        if (!settings.adaptionEnabled) {
            trackSelector = new DefaultTrackSelector(context);
        } else {
            adaptiveSelectionFactory = new AdaptiveSelectionPolicy.AdaptiveSelectionFactory(settings);
            logDebug("Adaptive Track Selection Policy: [ minUpShiftDurationMs = " + settings.bufferShiftUpMs
                    + " maxDownShiftDurationMs = " + settings.bufferShiftDownMs
                    + " bandwidthFractionPercentage = " + settings.bandwidthFractionPercent / 100.0f + "]");

            // The configured track sets the initial audio preference. Without one, descriptive
            // audio is off and surround follows the static flag. For example, a SURROUND track
            // while surroundSoundEnabled is false still gets the two-channel cap.
            MobiAudioTrack audioTrack = this.config.trackConfig;
            DefaultTrackSelector.Parameters parameters;
            boolean useDescAudio;
            boolean useSurroundSound;
            String language = null;
            if (audioTrack != null) {
                MobiAudioTrackType type = audioTrack.type;

                useDescAudio = (type == MobiAudioTrackType.DES_STEREO ||
                        type == MobiAudioTrackType.DES_SURROUND);

                useSurroundSound = (type == MobiAudioTrackType.DES_SURROUND ||
                        type == MobiAudioTrackType.SURROUND) && surroundSoundEnabled;

                language = audioTrack.language;
            } else {
                useDescAudio = false;
                useSurroundSound = surroundSoundEnabled;
            }
            DefaultTrackSelector.Parameters.Builder builder = new DefaultTrackSelector.Parameters.Builder(context)
                    // Without surround, audio is held to two channels; descriptive audio is
                    // preferred through its role flag.
                    .setMaxAudioChannelCount(useSurroundSound ? maxAudioChannels : 2)
                    .setPreferredAudioRoleFlags(useDescAudio ? C.ROLE_FLAG_DESCRIBES_VIDEO : 0);
            if (language != null) {
                builder.setPreferredAudioLanguage(language);
            }
            parameters = builder.build();
            trackSelector = new DefaultTrackSelector(context, adaptiveSelectionFactory);
            trackSelector.setParameters(parameters);
        }
        // Buffer durations come from the selected constraint: minimum, maximum, buffer for
        // playback and buffer for playback after rebuffer, all in milliseconds. A byte target of
        // -1 lets the load control compute the target from the selected tracks. Because time is
        // not prioritized over size, loading stops once that byte target is reached, even below
        // the minimum duration.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setAllocator(new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE))
                .setBufferDurationsMs(settings.minMediaBufferMs, settings.maxMediaBufferMs,
                        settings.initMediaBufferMs, settings.initReMediaBufferMs)
                .setTargetBufferBytes(-1)
                .setPrioritizeTimeOverSizeThresholds(false)
                .build();
        // Clears the cached decoder lists, so the selector below queries the codecs afresh for
        // this player.
        MediaCodecUtil.clearDecoderInfoCache();
        // When hardware decoding is off, only software codecs are offered. If a format has no
        // software codec, the empty list leaves it without a decoder.
        final boolean softwareDecoderOnly = !this.config.hardwareDecoderEnabled;
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context)
                .setMediaCodecSelector((mimeType, requiresSecureDecoder, requiresTunnelingDecoder) -> {
                    List<MediaCodecInfo> infos = MediaCodecSelector.DEFAULT.getDecoderInfos(
                            mimeType, requiresSecureDecoder, requiresTunnelingDecoder);
                    // When hardware is allowed, the default selector's list is returned as it is,
                    // in its own order.
                    if (!softwareDecoderOnly) {
                        return infos;
                    }
                    List<MediaCodecInfo> software = new ArrayList<>();
                    for (MediaCodecInfo info : infos) {
                        if (info.softwareOnly) {
                            software.add(info);
                        }
                    }
                    return software;
                });
        // Allocated once here and reused as the fill target for every Timeline.getWindow call.
        window = new Timeline.Window();
        SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(context, renderersFactory)
                .setLoadControl(loadControl)
                .setBandwidthMeter(bandwidthMeter)
                .setMediaSourceFactory(mediaSourceFactory)
                .setTrackSelector(trackSelector);

        exoPlayer = builder.build();
        // Adding the listeners last means no player callback can arrive before the fields above
        // are set.
        exoPlayer.addListener(this);
        exoPlayer.addAnalyticsListener(new RendererEventForwarder());
    }

    /**
     * Reads the duration and window start from the player. The ticker calls it on every tick, and
     * it is also called after prepare and when playing starts, so getDuration and
     * getBufferPosition see recent values.
     */
    public void refreshDuration() {
        if (exoPlayer == null) {
            return;
        }
        durationMs = exoPlayer.getDuration();
        windowStartMs = getWindowStartMs();
    }

    // API Implementation

    @Override
    public void resume() {
        logDebug("handleResume");
        exoPlayer.setPlayWhenReady(true);
        if (getState() == PlayerState.PLAY || getState() == PlayerState.PAUSED) {
            if (observer != null) {
                observer.onResumed(this);
            }
        }
    }

    @Override
    public long getBufferPosition() {
        // Returns the live edge in seconds as window start plus duration. For example, a window
        // starting at 5,000,000 ms with a 60,000 ms duration gives 5,060. A window start of 0 or
        // unset, or an unset duration, gives -1, so streams whose window starts at 0 report no
        // buffer position.
        if (windowStartMs == 0 ||
                windowStartMs == C.TIME_UNSET ||
                durationMs == C.TIME_UNSET) {
            return -1;
        }
        return (durationMs + windowStartMs) / 1000;
    }

    @Override
    public void disableCaptions() {
        logDebug(" disableCaptions()");
        SubtitleView view = videoView != null ? videoView.getSubtitleView() : null;
        if (view != null) {
            mainHandler.post(new SubtitleHideTask(view));
        }
        captionsEnabled = false;
    }

    @Override
    public void seekTo(long pos) {
        logDebug("handleSeek to " + pos);
        if (timeline == null) {
            seekPending = true;
            pendingSeekMs = pos;
            return;
        }
        Timeline.Window window = timeline.getWindow(exoPlayer.getCurrentWindowIndex(), this.window);
        long seekTo;
        if (window.windowStartTimeMs <= 0 || window.windowStartTimeMs == C.TIME_UNSET) {
            seekTo = Math.max(0, pos);
        } else {
            seekTo = Math.max(0, pos - window.windowStartTimeMs);

        }
        long duration = getDuration();
        // A target beyond a known duration reports completion instead of seeking, for example
        // 30,000 against a 20,000 duration. Without an observer, the seek goes ahead.
        if (duration > 0 && seekTo > duration) {
            if (observer != null) {
                observer.onCompleted(this);
                return;
            }
        }
        exoPlayer.seekTo(seekTo);
    }

    @Override
    public synchronized String[] getTrackNames() {
        // Synchronized with updateStats and the list rebuild in onTracksChanged, since all of them
        // lock this object.
        if (languages.size() == 0) {
            return null;
        }
        String[] tracks = new String[languages.size()];
        int counter = 0;
        for (String name : languages) {
            tracks[counter] = name;
            counter += 1;
        }
        return tracks;
    }

    // MediaDrmCallback implementation

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) {
        logDebug("executeKeyRequest" + request.getLicenseServerUrl());
        WidevineProxyConfig wvProxyConfig = null;
        String lUrl = request.getLicenseServerUrl();
        boolean proxyEnabled = false;
        if (lUrl.isEmpty() && config.config instanceof WidevineProxyConfig) {
            wvProxyConfig = (WidevineProxyConfig) config.config;
            // The proxy host string selects the template. Hosts containing the literal marker get
            // a path appended in proxy mode, while other hosts are used bare in proxy mode.
            // Without proxy mode, both use the full versioned license path.
            if (wvProxyConfig.wvClientProxy.contains("acme")) {
                lUrl = wvProxyConfig.proxyEnabled ?
                        "{wvclientproxy}/widevine/get_license"
                        :
                        "{wvclientproxy}/core/v5/drm/{carrier}/{product}/{version}/{profileid}/widevine/get_license";
                lUrl = wvProxyConfig.expandTemplate(lUrl);
            } else {
                lUrl = wvProxyConfig.proxyEnabled ?
                        "{wvclientproxy}"
                        :
                        "{wvclientproxy}/core/v5/drm/{carrier}/{product}/{version}/{profileid}/widevine/get_license";
                lUrl = wvProxyConfig.expandTemplate(lUrl);
            }

            // When the request already had a license URL, proxyEnabled stays false and
            // wvProxyConfig stays null.
            proxyEnabled = true == wvProxyConfig.proxyEnabled;
        }
        byte[] licenseBytes = new byte[0];
        String accessToken = null;
        int maxRetry = 3;
        try {
            // The observer's token takes precedence and the stored token is the fallback;
            // whichever is used is saved after the fetch.
            if (observer != null) {
                accessToken = observer.getAccessToken(this);
            }
            if (accessToken == null) {
                accessToken = this.accessToken;
            }
            Log.d("DRM", "OnKeyRequest lUrl=" + lUrl);
            Log.d("DRM", "OnKeyRequest token=" + (accessToken != null ? "<redacted>" : null));
            Map<String, String> properties = new HashMap<>();
            properties.put("Content-Type", "application/json");
            properties.put("Authorization", "Bearer " + accessToken);
            // Without the proxy the challenge is wrapped in a JSON license request
            byte[] wvRequest = proxyEnabled ?
                    request.getData() : createWvKeyRequest(wvProxyConfig, request.getData(), 3);
            logDebug("executeKeyRequest " + lUrl);
            // Each fetch builds its own OkHttp factory on the shared client, so these requests
            // lack the session-id header but still feed the bandwidth meter.
            licenseBytes = HttpFetcher.fetchBytes(new OkHttpDataSourceFactory(callFactory,
                    userAgent, bandwidthMeter), lUrl, wvRequest, properties);
            // A null result triggers up to three retries, four attempts in all. An IOException on
            // any attempt ends the loop at once through the catch.
            while (licenseBytes == null && maxRetry > 0) {
                Log.d("DRM", "executePost retry=" + maxRetry);
                licenseBytes = HttpFetcher.fetchBytes(new OkHttpDataSourceFactory(callFactory,
                        userAgent, bandwidthMeter), lUrl, wvRequest, properties);
                --maxRetry;
            }
            this.accessToken = accessToken;
            if (proxyEnabled) {
                // The encode-then-decode round trip returns the response bytes unchanged, so in
                // proxy mode the response body is the license.
                return Base64.decode(Base64.encodeToString(licenseBytes,
                        Base64.DEFAULT), Base64.DEFAULT);
            }

            // Non-proxy replies are JSON and are unpacked by extractLicense, which returns null
            // for a missing or malformed body.
            return extractLicense(licenseBytes);
        } catch (IOException e) {
            if (getState() != PlayerState.CLOSED) {
                GetLicenseException exception = new GetLicenseException(e, "Get license failed.");
                if (observer != null) {
                    observer.onError(this, exception);
                }
            }
        }

        return null;
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) {
        logDebug(" executeProvisionRequest" + request.getDefaultUrl());
        String lUrl = request.getDefaultUrl();
        if (lUrl.isEmpty()) {
            Object proxy = config.config;
            if (proxy instanceof WidevineProxyConfig) {
                lUrl = ((WidevineProxyConfig) proxy).wvClientProxy;
            }
        }
        // The data becomes text in the platform default charset and is appended without URL
        // encoding.
        lUrl += "&signedRequest=" + new String(request.getData());
        byte[] response = new byte[0];
        try {
            Log.d("DRM", "OnProvisionRequest lUrl=" + lUrl);
            response = HttpFetcher.fetchBytes(new OkHttpDataSourceFactory(callFactory,
                    userAgent, bandwidthMeter), lUrl, new byte[0], null);
        } catch (IOException e) {
            return null;
        }

        return response;
    }

    @Override
    public PlayerState getState() {
        if ((playbackState == Player.STATE_READY ||
                playbackState == Player.STATE_BUFFERING) &&
                playWhenReady) {
            return PlayerState.PLAY;
        }
        if (!playWhenReady) {
            return PlayerState.PAUSED;
        }
        return PlayerState.CLOSED;
    }

    /**
     * Only SurfaceViewContainer targets are accepted. Playback starts before the video view is
     * attached; the view is fetched on the io scheduler and attached through the callback.
     */
    @Override
    public void load(String url, SurfaceContainer target, long startPos, long endPos) throws MediaException {
        VideoView videoView;
        // Any other container type, including null, is rejected before playback starts.
        if (target instanceof SurfaceViewContainer) {
            videoView = target.getVideoView();
        } else {
            throw new MediaException(2147549189L,
                    "Unexpected video output type: " + target);
        }

        logDebug("handlePlay " + url + " startTime=" + startPos + " endTime =" + endPos + " view=" + videoView);
        // startPlayback takes the screen lock, prepares the source and starts the ticker; endPos
        // is only logged.
        startPlayback(url, startPos);

        Single.fromCallable(new VideoViewCallable(videoView))
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new VideoViewCallback(this), Actions.errorNotImplemented());
    }

    @Override
    public long getDuration() {
        if (durationMs != C.TIME_UNSET) {
            logDebug("DURATION = " + durationMs);
            return durationMs;
        }
        return -1;
    }

    @Override
    public long getPosition() {
        // Returns the absolute position in milliseconds: the window start (0 for on-demand
        // streams) plus the player's position, for example 5,000,000 + 12,000 = 5,012,000. Unlike
        // the ticker's reports, it is not converted to seconds.
        if (exoPlayer != null) {
            long windowStartMs = getWindowStartMs();
            return windowStartMs + exoPlayer.getCurrentPosition();

        } else {
            return -1;
        }
    }

    @Override
    public void updateAccessToken(String token) {
        logDebug("updateAccessToken TOKEN=" + (token != null ? "<redacted>" : null));
        accessToken = token;
    }

    @Override
    public void setVolume(float volume) {
        if (exoPlayer != null) {
            if (usingRawAudioDecoder) {
                setAudioRendererEnabled(volume != 0);
            }

            exoPlayer.setVolume(volume);
        }
    }

    public void setVideoView(VideoView videoView) {
        // Swaps the output view. Passing the current view does nothing. Otherwise the surface is
        // cleared first, observer registration moves from the old view to the new one, and the new
        // surface view and subtitle view are attached, or both are detached when the view is null.
        logDebug("waitForSurface setVideoView(" + videoView + ") current = " + this.videoView + Thread.currentThread().getName());
        if (this.videoView == videoView) {
            return;
        }
        exoPlayer.setVideoSurface(null);
        if (this.videoView != null) {
            this.videoView.removeObserver(this);
        }
        if (videoView != null) {
            videoView.addObserver(this);
        }

        this.videoView = videoView;

        if (videoView != null) {
            SurfaceView surfaceView = videoView.getSurfaceView();
            if (exoPlayer != null) {
                exoPlayer.setVideoSurfaceView(surfaceView);
            }
            attachSubtitleView(this.videoView.getSubtitleView());

        } else {
            if (exoPlayer != null) {
                exoPlayer.setVideoSurfaceView(null);
            }
            attachSubtitleView(null);
        }
    }

    @Override
    public void enableCaptions(CaptionBase listener) {
        logDebug("enableCaptions " + listener);
        CaptionStyleSettings style = (CaptionStyleSettings) listener;
        SubtitleView view = videoView != null ? videoView.getSubtitleView() : null;
        if (view != null) {
            if (style != null) {
                view.setApplyEmbeddedStyles(false);
                view.setApplyEmbeddedFontSizes(false);
                view.setStyle(CaptionStyleCompat.createFromCaptionStyle(style.captionStyle));
                view.setFractionalTextSize(style.textScale * SubtitleView.DEFAULT_TEXT_SIZE_FRACTION);
            }
            mainHandler.post(new SubtitleShowTask(this, view));
        }
        captionsEnabled = true;
    }

    @Override
    public void selectAudioTrack(MobiAudioTrack audioTrack) {
        MobiAudioTrackType type = audioTrack.type;
        String language = audioTrack.language;
        logDebug("select audio type: " + type.toString() + " language: " + language);
        if (exoPlayer != null) {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo == null) {
                return;
            }
            int rendererIndex = getRendererIndex(C.TRACK_TYPE_AUDIO);
            TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex);
            int matchIndex = -1;
            int groupIndex = -1;
            for (int i = 0; matchIndex < 0 && i < trackGroupArray.length; i++) {
                int accessibilityChannel = trackGroupArray.get(i).getFormat(0).accessibilityChannel;
                if ((type.isDescriptive() && accessibilityChannel != Format.NO_VALUE)
                        || (!type.isDescriptive() && accessibilityChannel == Format.NO_VALUE)) {
                    groupIndex = i;
                }
                if (groupIndex != -1) {
                    for (int j = 0; j < trackGroupArray.get(groupIndex).length; j++) {
                        int channelCount = trackGroupArray.get(groupIndex).getFormat(j).channelCount;
                        // The language is taken from the group's first format, so every format in
                        // a group is judged by the same language.
                        String trackLanguage = trackGroupArray.get(groupIndex).getFormat(0).language;
                        if (((type.isSurround() && channelCount > 2) || (type.isStereo() && channelCount <= 2))
                                && languageMatches(language, trackLanguage)) {
                            matchIndex = j;
                            break;
                        }
                    }
                }
            }
            // An override is set only when a track in a matching group matched.
            if (groupIndex != -1 && matchIndex != -1) {
                DefaultTrackSelector.SelectionOverride override = new
                        DefaultTrackSelector.SelectionOverride(groupIndex, matchIndex);
                DefaultTrackSelector.Parameters.Builder builder =
                        trackSelector.buildUponParameters().
                                setSelectionOverride(rendererIndex, trackGroupArray, override);
                trackSelector.setParameters(builder);
            }
        }
    }

    // Internal

    public void logVerbose(String msg) {
        // Messages are written through the Logger2 singleton, and only when config.logger is set.
        if (config != null && config.logger != null) {
            Logger2.getInstance().log(tag, EventConstants.LogLevel.VERBOSE, msg);
        }
    }

    public void logDebug(String msg) {
        if (config != null && config.logger != null) {
            Logger2.getInstance().log(tag, EventConstants.LogLevel.DEBUG, msg);
        }
    }

    public DefaultDrmSessionManager createDrmSessionManager() {
        // Both variants allow several DRM sessions and use this object as the MediaDrmCallback.
        // Unless forceInsecureDecoder is set, clear audio and video also go through DRM sessions.
        // startPlayback's provider calls this for each media item, so each source gets a new
        // manager.
        if (config != null && config.forceInsecureDecoder) {
            return new DefaultDrmSessionManager.Builder()
                    .setMultiSession(true)
                    .build(this);
        }

        return new DefaultDrmSessionManager.Builder()
                .setUseDrmSessionsForClearContent(C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_VIDEO)
                .setMultiSession(true)
                .build(this);
    }

    /**
     * Builds the non-proxy license body. A JSON object with the SKU, device, app and DRM details,
     * the security level and the Base64 challenge is serialized, Base64-encoded and placed under
     * "request" in an outer JSON object. Returns null when wvProxyConf is null or building the
     * JSON fails. Base64.DEFAULT output contains line breaks, and strings become bytes in the
     * platform default charset.
     */
    public byte[] createWvKeyRequest(WidevineProxyConfig wvProxyConf, byte[] challenge, int securityLevel) {
        byte[] wvExecuteKeyRequest = null;
        if (wvProxyConf != null) {
            JSONObject jsonObject = new JSONObject();
            JSONObject wvRequestJson = new JSONObject();
            try {
                jsonObject.put("sku_id", skuId);
                jsonObject.put("device_id", StringUtils.getDeviceId(context));
                jsonObject.put("device_type", wvProxyConf.deviceType);
                jsonObject.put("app_version", wvProxyConf.version);
                jsonObject.put("drm_agent_version", "23.0");
                jsonObject.put("security_level", securityLevel);
                jsonObject.put("client_challenge", Base64.encodeToString(challenge, Base64.DEFAULT));
                wvRequestJson.put("request", Base64.encodeToString(jsonObject.toString().getBytes(),
                        Base64.DEFAULT));
                wvExecuteKeyRequest = wvRequestJson.toString().getBytes();
            } catch (JSONException ex) {
                logDebug("createWVKeyRequest failed:" + ex.getMessage());
            }
        }

        return wvExecuteKeyRequest;
    }

    // AudioCapabilitiesReceiver.Listener

    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
        logDebug("onAudioCapabilitiesChanged:" + audioCapabilities.toString());
    }

    // AudioRendererEventListener implementation

    @Override
    public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        logDebug("onAudioDecoderInitialized " + decoderName + "," + initializedTimestampMs + "," + initializationDurationMs);

        // Only an exact case-insensitive match of this decoder name counts as the raw decoder; any
        // other decoder clears the flag.
        if (decoderName.equalsIgnoreCase("OMX.google.raw.decoder")) {
            usingRawAudioDecoder = true;
        } else {
            usingRawAudioDecoder = false;
        }

        // A decoder without "aac" in its name re-enables surround for later track selection; an
        // aac decoder leaves the flag as it is.
        if (!decoderName.contains("aac")) {
            surroundSoundEnabled = true;
        }
    }

    @Override
    public void onAudioDisabled(DecoderCounters decoderCounters) {
        logDebug("onAudioDisabled " + decoderCounters);
    }

    @Override
    public void onAudioEnabled(DecoderCounters decoderCounters) {
        logDebug("onAudioEnabled " + decoderCounters.toString());
    }

    @Override
    public void onAudioInputFormatChanged(Format format) {
        logDebug("onAudioInputFormatChanged " + (format != null ? format.toString() : " null format "));
        if (format != null) {
            updateStats(format);
        }
    }

    public void onAudioSessionId(int audioSessionId) {
        logDebug("onAudioSessionId " + audioSessionId);
    }

    // Bandwidth metering event listener

    @Override
    public void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate) {
        bytesReceived += bytes;
        averageBitrate = bitrateEstimate / 1024;
        instantBitrate = elapsedMs != 0 ? (bytes * 8 * 1000) / elapsedMs / 1024 : 0;
        logVerbose("onBandwidthSample received bytes = " + bytesReceived +
                " instant bitrate = " + instantBitrate +
                " average bitrate = " + averageBitrate);
    }

    // DrmSessionEventListener implementation

    @Override
    public void onDrmKeysLoaded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
        logDebug(" onDrmKeysLoaded");
    }

    @Override
    public void onDrmKeysRemoved(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
        logDebug("onDrmKeysRemoved");
    }

    @Override
    public void onDrmKeysRestored(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
        logDebug("onDrmKeysRestored");
    }

    @Override
    public void onDrmSessionManagerError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, Exception exception) {

        MediaException mediaException = new MediaException(exception);
        logDebug("onDrmSessionManagerError" + exception + ":" + exception.getCause());
        if (observer != null) {
            observer.onError(this, mediaException);
        }
    }

    // VideoRendererEventListener impl

    @Override
    public void onDroppedFrames(int count, long elapsedMs) {
        logDebug("onDroppedFrames " + count + "," + elapsedMs);

        if (elapsedMs > droppedFrameWindowMs) {
            droppedFrames = count;
            droppedFramesDurationMs = 0;
        } else if (droppedFramesDurationMs + elapsedMs > droppedFrameWindowMs) {
            droppedFrames = count;
            droppedFramesDurationMs = elapsedMs;
        } else {
            droppedFrames += count;
            droppedFramesDurationMs += elapsedMs;
        }

        if (droppedFrames >= droppedFrameLimit && droppedFramesDurationMs <= droppedFrameWindowMs) {
            // The cap is lowered only when the current maximum is higher than maxFrameRate, so
            // repeated bursts leave it unchanged. The counters reset either way.
            if (trackSelector.getParameters().maxVideoFrameRate > maxFrameRate) {
                DefaultTrackSelector.Parameters.Builder builder = trackSelector.
                        buildUponParameters().setMaxVideoFrameRate((int) (maxFrameRate));
                trackSelector.setParameters(builder);
            }
            droppedFrames = 0;
            droppedFramesDurationMs = 0;
            frameRateLimited = true;
            logDebug("onDroppedFrames reached threshHold and Frame rate will be limited to 30FPS");
        }
    }

    // Player.EventListener

    @Override
    public void onLoadingChanged(boolean isLoading) {
        logDebug("onLoadingChanged " + isLoading);
    }

    // MetadataOutput

    @Override
    public void onMetadata(Metadata metadata) {
        if (observer != null) {
            for (int i = 0; i < metadata.length(); i++) {
                // Only emsg event entries are reported; other metadata entries are skipped.
                if (!(metadata.get(i) instanceof EventMessage)) {
                    continue;
                }
                EventMessage message = (EventMessage) metadata.get(i);
                // The scheme URI and the raw payload bytes are passed on unchanged.
                observer.onMetadataEvent(this, message.schemeIdUri, message.messageData);
            }

        }
        logDebug("onMetadata " + metadata);
    }

    // ExoPlayer.EventListener

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        logDebug("onPlaybackParametersChanged " + playbackParameters);
    }

    /**
     * Reports the position in whole seconds; for example, a window start of 5,000,000 ms and a
     * position of 12,500 ms give 5,012. Stats go out on the first tick and then every
     * statsIntervalMs. The video-bitrate average is refreshed once more than avgBitrateIntervalMs
     * has passed, even without an observer.
     */
    public void onPlaybackPositionUpdate(long positionMs) {
        long now = System.currentTimeMillis();

        refreshDuration();
        if (observer != null) {
            observer.onPositionUpdated(this, (windowStartMs + positionMs) / 1000);
            if ((lastStatsUpdateMs == 0) || (now - lastStatsUpdateMs >= statsIntervalMs)) {
                updateStats(null);
                lastStatsUpdateMs = now;
            }
        }
        now = System.currentTimeMillis();
        if ((lastAvgBitrateUpdateMs == 0) || (now - lastAvgBitrateUpdateMs > avgBitrateIntervalMs)) {
            // Trimming before adding keeps at most bitrateSampleCount plus one samples.
            if (bitrateSamples.size() > bitrateSampleCount) {
                bitrateSamples.remove(0);
            }
            bitrateSamples.add(playbackStats.getVideoBitrate());
            if (bitrateSamples.size() == 0) {
                playbackStats.setAvgVideoBitrate(0);
            } else {
                long sum = 0;
                for (Long val : bitrateSamples) {
                    sum += val;
                }
                // Integer division truncates, so samples of 1000 and 1001 average to 1000.
                playbackStats.setAvgVideoBitrate(Math.round(sum / bitrateSamples.size()));
            }
            logDebug("updateAvgVideoBitrate to: " + playbackStats.getAvgVideoBitrate());
            lastAvgBitrateUpdateMs = now;
        }
    }

    @Override
    public void onPlayerError(PlaybackException e) {
        if ((e.getCause() instanceof AudioSink.InitializationException) && surroundSoundEnabled) {
            surroundSoundEnabled = false;
        }
        MediaException exception = new MediaException(e.getCause());
        logDebug("onPlayerError =" + exception.getMessage());
        if ((e.getCause() instanceof BehindLiveWindowException)) {
            if (observer != null) {
                observer.onBehindLiveWindow(this);
            }
        } else {
            if (observer != null) {
                observer.onError(this, exception);
            }
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        logDebug("onPlayerStateChanged newState =" + playbackState + " playWhenReady=" + playWhenReady);
        if (this.playbackState != playbackState) {
            if (playbackState == Player.STATE_ENDED) {
                if (observer != null) {
                    observer.onCompleted(this);
                }
            } else if (playbackState == Player.STATE_IDLE) {
                // nothing to do here
            } else if ((this.playbackState == Player.STATE_IDLE ||
                    this.playbackState == Player.STATE_READY) &&
                    playbackState == Player.STATE_BUFFERING) {
                if (observer != null) {
                    observer.onBufferingStarted(this, bufferingCause);
                }
            } else if ((this.playbackState == Player.STATE_BUFFERING ||
                    this.playbackState == Player.STATE_IDLE) &&
                    playbackState == Player.STATE_READY) {
                // From here on, every buffering report gives the network as its cause.
                bufferingCause = PlayerBufferingCause.NETWORK;
                if (observer != null) {
                    observer.onBufferingEnded(this);
                    if (exoPlayer.getPlayWhenReady()) {
                        refreshDuration();
                        observer.onPlaying(this);

                    }

                }
            }
        } else
            // Already in the ready state: report playing once playWhenReady turns on.
            if (playbackState == Player.STATE_READY) {
                if (playWhenReady && !this.playWhenReady) {
                    if (observer != null) {
                        observer.onPlaying(this);
                    }
                }
            }


        this.playbackState = playbackState;
        this.playWhenReady = playWhenReady;
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        logDebug("onPositionDiscontinuity reason=" + reason);
    }

    public void onRenderedFirstFrame(Surface surface) {
        logDebug("onRenderedFirstFrame " + surface.toString());
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        logDebug("onRepeatModeChanged " + repeatMode);
    }

    public void onSeekProcessed() {
        logDebug("onSeekProcessed ");
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        logDebug("onShuffleModeEnabledChanged " + shuffleModeEnabled);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        logVerbose("onTimelineChanged " + this.timeline + ":" + timeline + ":" + seekPending + ":" + pendingSeekMs);
        if (timeline.isEmpty()) {
            return;
        }
        this.timeline = timeline;
        if (!seekPending) {
            return;
        }
        boolean manifestRefreshed = exoPlayer != null &&
                timeline != null &&
                timeline.getWindow(exoPlayer.getCurrentWindowIndex(), window).manifest != null;

        if (manifestRefreshed) {
            seekTo(pendingSeekMs);
            seekPending = false;
        }
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        TrackGroupArray trackGroups = exoPlayer.getCurrentTrackGroups();
        TrackSelectionArray trackSelections = exoPlayer.getCurrentTrackSelections();
        logDebug("onTracksChanged " + trackGroups.length + ":" + trackSelections.length);

        MobiAudioTrack currentAudioTrack = null;
        MobiTextTrack currentTextTrack = null;
        // Check selected tracks
        for (int i = 0; i < trackSelections.length; i++) {
            TrackSelection trackSelection = trackSelections.get(i);
            Format format = trackSelection instanceof ExoTrackSelection ? ((ExoTrackSelection) trackSelection).getSelectedFormat() : null;

            if (format == null || format.sampleMimeType == null) {
                continue;
            }

            if (format.sampleMimeType.contains("audio")) {
                currentAudioTrack = new MobiAudioTrack(format.language, getAudioTrackType(format));
            } else if (isSubtitleMimeType(format.sampleMimeType)) {
                if (observer != null) {
                    observer.onTextTrackChanged(this, format.sampleMimeType);
                    currentTextTrack = new MobiTextTrack(format.language, format.sampleMimeType);
                }
            }
        }
        // With no selected audio format, the lists are left as they were and nothing is reported.
        if (currentAudioTrack == null) {
            return;
        }
        // The lists are rebuilt from every available format, skipping entries already present by
        // equals, under the same lock as updateStats and getTrackNames.
        synchronized (this) {
            audioTracks.clear();
            textTracks.clear();
            for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
                TrackGroup group = trackGroups.get(groupIndex);
                for (int formatIndex = 0; formatIndex < group.length; formatIndex++) {
                    Format format = group.getFormat(formatIndex);

                    if (format.sampleMimeType == null) {
                        continue;
                    }

                    if (format.sampleMimeType.contains("audio")) {
                        MobiAudioTrack audioTrack =
                                new MobiAudioTrack(format.language, getAudioTrackType(format));

                        if (!audioTracks.contains(audioTrack)) {

                            audioTracks.add(audioTrack);
                        }
                    } else if (isSubtitleMimeType(format.sampleMimeType)) {
                        MobiTextTrack textTrack =
                                new MobiTextTrack(format.language, format.sampleMimeType);
                        if (!textTracks.contains(textTrack)) {
                            textTracks.add(textTrack);
                        }
                    }
                }
            }
        }
        // When no text track is selected, the first listed text track is chosen by language
        // through an override on the text renderer. Each inner step compares the group's first
        // format, so any match is at index 0, and the outer loop stops at the first group whose
        // language matches.
        if (currentTextTrack == null && textTracks.size() > 0) {
            MobiTextTrack textTrack = textTracks.get(0);
            String lang = textTrack.language;
            if (exoPlayer != null) {
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    int rendererIndex = getRendererIndex(C.TRACK_TYPE_TEXT);

                    TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex);

                    int matchIndex = -1;
                    int groupIndex = -1;
                    for (int i = 0; matchIndex < 0 && i < trackGroupArray.length; i++) {
                        TrackGroup trackGroup = trackGroupArray.get(i);

                        for (int j = 0; j < trackGroup.length; j++) {
                            if (languageMatches(lang, trackGroup.getFormat(0).language)) {
                                matchIndex = j;
                                break;
                            }
                        }
                        groupIndex = i;
                    }

                    if (groupIndex != -1 && matchIndex != -1) {
                        DefaultTrackSelector.SelectionOverride override = new
                                DefaultTrackSelector.SelectionOverride(groupIndex, matchIndex);
                        DefaultTrackSelector.Parameters.Builder builder =
                                trackSelector.buildUponParameters().
                                        setSelectionOverride(rendererIndex, trackGroupArray, override);
                        trackSelector.setParameters(builder);
                    }
                }
            }
            observer.onTextTrackChanged(this, textTrack.type);
        }
        if (observer != null) {
            observer.onAudioTracksChanged(this, audioTracks, currentAudioTrack);
        }
        // When the config has audio disabled, the audio renderer is turned off after every track
        // change.
        if (config != null && !config.audioEnabled) {
            setAudioRendererEnabled(false);
        }
    }

    // VideoRendererEventListener

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        logDebug("onVideoDecoderInitialized " + decoderName + "," + initializedTimestampMs + "," + initializationDurationMs);
    }

    @Override
    public void onVideoDisabled(DecoderCounters decoderCounters) {
        logDebug("onVideoDisabled " + decoderCounters);
    }

    @Override
    public void onVideoEnabled(DecoderCounters decoderCounters) {
        logDebug("onVideoEnabled " + decoderCounters);
    }

    @Override
    public void onVideoInputFormatChanged(Format format) {
        logDebug("onVideoInputFormatChanged " + ((format != null ? format.toString() : " null format")));
        if (format != null) {
            updateStats(format);
        }
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        int width = videoSize.width;
        int height = videoSize.height;
        int unappliedRotationDegrees = videoSize.unappliedRotationDegrees;
        float pixelWidthHeightRatio = videoSize.pixelWidthHeightRatio;
        logDebug("onVideoSizeChanged " + width + "x" + height + " RotationDegree: " + unappliedRotationDegrees + " ratio: " + pixelWidthHeightRatio + " videoview=" + videoView);
        VideoView view = this.videoView;
        if (view != null) {
            view.setVideoResolution(width, height);
        }
    }

    @Override
    public void stop() {
        if ((this.context instanceof Activity)) {
            ScreenLockManager.getInstance().unref(((Activity) this.context));
        }
        logDebug("handleStop");
        if (videoView == null) {
            exoPlayer.setVideoSurface(null);
        }
        mainHandler.removeCallbacks(positionTicker);
        exoPlayer.stop();
        exoPlayer.removeListener(this);
        exoPlayer.release();
        lastStatsUpdateMs = 0;
        bytesReceived = 0;
        averageBitrate = 0;
        timeline = null;
        seekPending = false;
        if (videoView != null) {
            videoView.removeObserver(this);
        }
        videoView = null;
        if (networkReceiver != null) {
            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException,
                // which is logged; the field is cleared in either case.
                context.unregisterReceiver(networkReceiver);
            } catch (IllegalArgumentException e) {
                logDebug("networkListener already unregistered");
            } finally {
                networkReceiver = null;
            }
        }
        if (audioCapabilitiesReceiver != null) {
            try {
                audioCapabilitiesReceiver.unregister();

            } catch (IllegalArgumentException e) {
                logDebug("mAudioCapabilitieReceiver not/already unregistered");
            } finally {
                audioCapabilitiesReceiver = null;
            }
        }
        if (observer != null) {
            observer.onStopped(this);
            observer = null;
        }
        bandwidthMeter.removeEventListener(this);
    }

    @Override
    public void pause() {
        logDebug("handlePause");
        exoPlayer.setPlayWhenReady(false);
        if (observer != null) {
            observer.onPaused(this);
        }
    }

    /**
     * Unpacks two layers. The response JSON's "message" field is Base64 text holding another JSON
     * object, whose "license" field is the Base64 license. Returns null for a null response or a
     * JSON error.
     */
    public byte[] extractLicense(byte[] response) {
        byte[] licenseBytes;
        try {
            if (response != null) {
                licenseBytes = Base64.decode(new JSONObject(new String(response)).getString("message"),
                        Base64.DEFAULT);
                return Base64.decode(new JSONObject(new String(licenseBytes)).getString("license"),
                        Base64.DEFAULT);
            }
        } catch (JSONException ex) {
            logDebug("handleAcmeWVKeyResponse failed:" + ex.getMessage());
        }
        return null;
    }

    /**
     * Two nulls match, and so do equal strings; a null against a non-null value does not. For
     * example, ("en", "en") is true, (null, "en") is false and ("en", null) is false.
     */
    public boolean languageMatches(String track, String storedTrack) {
        if (track == null && storedTrack == null) {
            return true;
        } else if (track != null &&
                track.equals(storedTrack)) {
            return true;
        }
        return false;
    }

    /**
     * Only these five types count as subtitles for the track lists and the selected text track;
     * other text formats are ignored.
     */
    public boolean isSubtitleMimeType(String mimeType) {
        return MimeTypes.APPLICATION_CEA608.equals(mimeType) ||
                MimeTypes.APPLICATION_CEA708.equals(mimeType) ||
                MimeTypes.APPLICATION_TTML.equals(mimeType) ||
                MimeTypes.TEXT_VTT.equals(mimeType) ||
                MimeTypes.APPLICATION_MP4VTT.equals(mimeType);
    }

    /**
     * As an inner class, it reads and updates this player's networkType and settings. Only
     * connectivity broadcasts count, and only for mobile, wifi, wimax or ethernet interfaces that
     * are connected or disconnected and available. A change of the current network type selects
     * the matching constraint in settings.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                NetworkInfo intfInfo = intent.getExtras().getParcelable(ConnectivityManager.EXTRA_NETWORK_INFO);
                NetworkInfo.State state = intfInfo.getState();
                String typeName = intfInfo.getTypeName();
                // The new type comes from NetworkType.current, not from the interface in the
                // broadcast.
                NetworkType newType = NetworkType.current(context);
                logDebug("ExoPlayer2 get network type = " + newType);

                if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.DISCONNECTED) {
                    if ("mobile".equalsIgnoreCase(typeName) || "wifi".equalsIgnoreCase(typeName)
                            || "wimax".equalsIgnoreCase(typeName) || "ethernet".equalsIgnoreCase(typeName)) {
                        if (intfInfo.isAvailable()) {
                            logDebug(" onNetworkInterfaceChanged  mCurrentNetIfc = " + networkType.toString() + " : new =" + newType.toString());
                            if (networkType != newType) {
                                networkType = newType;
                                settings.selectConstraint(networkType);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps an audio format to a track type using the describes-video role flag and a channel count
     * above 2. For example, 6 channels with the flag give DES_SURROUND, and 2 channels without it
     * give STEREO. Non-audio or typeless formats give null.
     */
    public MobiAudioTrackType getAudioTrackType(Format format) {
        if (format.sampleMimeType == null || !format.sampleMimeType.contains("audio")) {
            return null;
        }
        boolean surround = format.channelCount > 2;
        if ((format.roleFlags & C.ROLE_FLAG_DESCRIBES_VIDEO) != 0) {
            if (surround)
                return MobiAudioTrackType.DES_SURROUND;
            else
                return MobiAudioTrackType.DES_STEREO;
        } else {
            if (surround)
                return MobiAudioTrackType.SURROUND;
            else
                return MobiAudioTrackType.STEREO;
        }
    }

    /**
     * Returns the current window's start time in milliseconds, or 0 when the timeline is empty or
     * the start is unset, as for on-demand content.
     */
    public long getWindowStartMs() {
        long windowStartMs = 0;
        if (exoPlayer != null) {
            Timeline timeline = exoPlayer.getCurrentTimeline();
            if (timeline.isEmpty()) {
                windowStartMs = 0;
            } else {
                Timeline.Window window = timeline.getWindow(exoPlayer.getCurrentWindowIndex(), this.window);
                windowStartMs = window.windowStartTimeMs;
            }
            if (windowStartMs == C.TIME_UNSET) {
                windowStartMs = 0;
            }
        }

        return windowStartMs;
    }

    /**
     * Returns the first renderer of the given type, or -1 when there is none or no mapped track
     * info exists yet.
     */
    public int getRendererIndex(int trackType) {
        if (exoPlayer != null) {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            for (int i = 0; mappedTrackInfo != null && i < mappedTrackInfo.getRendererCount(); i++) {
                if (mappedTrackInfo.getRendererType(i) == trackType) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Disabling goes through the selector parameters and stays in force until it is re-enabled.
     * Nothing happens when no audio renderer is mapped.
     */
    public void setAudioRendererEnabled(boolean enabled) {
        if (exoPlayer != null) {
            int audioRendererIndex = getRendererIndex(C.TRACK_TYPE_AUDIO);
            if (audioRendererIndex > -1) {
                DefaultTrackSelector.Parameters.Builder builder =
                        trackSelector.buildUponParameters();
                builder.setRendererDisabled(audioRendererIndex, !enabled);
                trackSelector.setParameters(builder);
            }
        }
    }

    /**
     * Timeline and pending seek are reset first, so the seekTo below always stores startPos until
     * the new timeline arrives. Only DASH_EXO and HLS_EXO produce a source, and each gets a new
     * DRM session manager per media item. The ticker is removed before it is posted, so only one
     * copy runs.
     */
    public void startPlayback(String url, long startPos) {
        if (this.context instanceof Activity) {
            ScreenLockManager.getInstance().ref(((Activity) this.context));
        }
        MediaSource source = null;
        timeline = null;
        seekPending = false;
        if (playerType == PlayerType.DASH_EXO) {
            source = new DashMediaSource.Factory(dataSourceFactory)
                    .setDrmSessionManagerProvider(mediaItem -> createDrmSessionManager())
                    .createMediaSource(MediaItem.fromUri(url));
        } else if (playerType == PlayerType.HLS_EXO) {
            source = new HlsMediaSource.Factory(dataSourceFactory)
                    .setDrmSessionManagerProvider(mediaItem -> createDrmSessionManager())
                    .createMediaSource(MediaItem.fromUri(url));
        }
        mediaSource = source;

        if (startPos > 0) {
            seekTo(startPos);
        }
        exoPlayer.prepare(mediaSource);
        exoPlayer.setPlayWhenReady(true);
        mainHandler.removeCallbacks(positionTicker);
        mainHandler.post(positionTicker);
        refreshDuration();

    }

    /** Prefers the subtitles in the track's language; null leaves the choice to the player. */
    @Override
    public void setSubtitleSource(MobiAudioTrack track) {
        if (trackSelector != null) {
            trackSelector.setParameters(trackSelector.buildUponParameters()
                    .setPreferredTextLanguage(track != null ? track.language : null));
        }
    }

    /**
     * At most one cue listener is registered: the previous one is removed before a new one is
     * added for the view. Visibility follows captionsEnabled, so a view attached while captions
     * are off stays invisible.
     */
    public void attachSubtitleView(SubtitleView view) {
        if (exoPlayer != null) {
            if (subtitleOutput != null) {
                exoPlayer.removeListener(subtitleOutput);
                subtitleOutput = null;
            }
            if (view != null) {
                subtitleOutput = new Player.Listener() {
                    @Override
                    public void onCues(CueGroup cueGroup) {
                        view.setCues(cueGroup.cues);
                    }
                };
                exoPlayer.addListener(subtitleOutput);
            }
        }
        if (view != null) {
            view.setVisibility(captionsEnabled ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Fills the audio or video fields according to the MIME type prefix, storing null strings as
     * empty. A null format, as from the ticker, only refreshes the byte and rate totals. Video
     * bitrate is divided by 1024, so 3,000,000 gives 2,929 and an unknown -1 becomes 0, while
     * audio bitrate is stored as given. Dropped frames are always reported as 0, and every call
     * notifies the observer.
     */
    public synchronized void updateStats(Format format) {
        if (format != null &&
                format.sampleMimeType != null &&
                format.sampleMimeType.startsWith(MimeTypes.BASE_TYPE_AUDIO)) {
            playbackStats.setAudioVariant(format.id != null ? format.id : "");
            playbackStats.setAudioBitrate(format.bitrate);
            playbackStats.setAudioChannels(format.channelCount);
            playbackStats.setAudioSampleRate(format.sampleRate);
            playbackStats.setAudioCodec(format.codecs != null ? format.codecs : "");
            playbackStats.setAudioLanguage(format.language != null ? format.language : "");
        } else if (format != null &&
                format.sampleMimeType != null &&
                format.sampleMimeType.startsWith(MimeTypes.BASE_TYPE_VIDEO)) {
            playbackStats.setVideoVariant(format.id != null ? format.id : "");
            playbackStats.setVideoBitrate(format.bitrate / 1024);
            playbackStats.setVideoFrameRate(format.frameRate);
            playbackStats.setVideoWidth(format.width);
            playbackStats.setVideoHeight(format.height);
            playbackStats.setVideoCodec(format.codecs != null ? format.codecs : "");
        }
        playbackStats.setBytesReceived(bytesReceived);
        playbackStats.setDownloadRate(averageBitrate);
        playbackStats.setTotalDroppedFrames(0);
        if (observer != null) {
            observer.onStatsUpdated(this, playbackStats);
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        logDebug("onRenderedFirstFrame");
    }

    private static final String SKU_UNDEFINED = "SKU_UNDEFINED";

    /**
     * ExoPlayer 2.19 reports the renderers' events through analytics listeners; this hands them
     * to this player's audio and video renderer callbacks.
     */
    public class RendererEventForwarder implements AnalyticsListener {
        @Override
        public void onAudioEnabled(EventTime eventTime, DecoderCounters counters) {
            Exo2Player.this.onAudioEnabled(counters);
        }

        @Override
        public void onAudioDisabled(EventTime eventTime, DecoderCounters counters) {
            Exo2Player.this.onAudioDisabled(counters);
        }

        @Override
        public void onAudioDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
            Exo2Player.this.onAudioDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs);
        }

        @Override
        public void onAudioInputFormatChanged(EventTime eventTime, Format format, DecoderReuseEvaluation evaluation) {
            Exo2Player.this.onAudioInputFormatChanged(format);
        }

        @Override
        public void onAudioSessionIdChanged(EventTime eventTime, int audioSessionId) {
            Exo2Player.this.onAudioSessionId(audioSessionId);
        }

        @Override
        public void onVideoEnabled(EventTime eventTime, DecoderCounters counters) {
            Exo2Player.this.onVideoEnabled(counters);
        }

        @Override
        public void onVideoDisabled(EventTime eventTime, DecoderCounters counters) {
            Exo2Player.this.onVideoDisabled(counters);
        }

        @Override
        public void onVideoDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
            Exo2Player.this.onVideoDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs);
        }

        @Override
        public void onVideoInputFormatChanged(EventTime eventTime, Format format, DecoderReuseEvaluation evaluation) {
            Exo2Player.this.onVideoInputFormatChanged(format);
        }

        @Override
        public void onDroppedVideoFrames(EventTime eventTime, int droppedFrames, long elapsedMs) {
            Exo2Player.this.onDroppedFrames(droppedFrames, elapsedMs);
        }
    }

    /** Starts or continues playback (PlayerControl's name for resume). */
    @Override
    public void play() {
        resume();
    }

    /** Stops playback and frees the player (stop releases it). */
    @Override
    public void release() {
        stop();
    }

    /** Prefers text tracks in the given language (null for the player's default). */
    @Override
    public void setSubtitleLanguage(String language) {
        logDebug("setSubtitleLanguage " + language);
        exoPlayer.setTrackSelectionParameters(exoPlayer.getTrackSelectionParameters().buildUpon()
                .setPreferredTextLanguage(language).build());
    }

    /** Player.Listener and AudioRendererEventListener both report it; it is only logged. */
    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        logDebug("onSkipSilenceEnabledChanged " + skipSilenceEnabled);
    }
}
