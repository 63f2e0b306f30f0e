/*
 * Runs one media session: it turns a playback uri into a session model, converts the start
 * position, builds player params, fetches a manifest url and authorizes playback, then hands the
 * result to action classes that start the player. Requests enter through authorizeAndStartPlayback
 * on the main thread. That method stores mediaUri and options, then calls either fetchSessionModel
 * or, for some live requests, requestPlayback directly. requestPlayback either authorizes at once
 * or first stops the current player and waits for it. PlaybackListener calls go through
 * listenerProxy to the listeners queue, which the constructor seeds with playerStateListener.
 * Blackout handling reads session state through PlaybackClock and acts through BlackoutCallback,
 * which can restart playback with an alternate media id.
 */
package app.playback.session;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.TimingLogger;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.itv.tv.platform.R;
import com.symerex.client.auth.AuthController;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.log.event.payload.MediaStats;
import com.symerex.client.connect.core.media.blackout.BlackoutOverlayView;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.media.constants.MediaSessionType;
import com.symerex.client.connect.core.media.params.PlaybackConfiguration;
import com.symerex.client.connect.core.media.session.State;
import com.symerex.client.connect.core.media.session.authorization.SessionPlaybackAuthorizer;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.mediaengine.MediaException;
import com.symerex.client.mediaengine.PlayerState;
import com.symerex.client.mediaengine.PlayerType;
import com.symerex.client.rest.data.ChannelData;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.Recording;
import com.symerex.client.rest.data.VideoOnDemandData;
import com.symerex.client.vending.VendingManager;

import app.content.util.ContentUtils;
import app.content.util.ServiceLocator;
import app.deeplink.DeepLinks;
import app.di.AppComponent;
import app.epg.guide.AssetHolder;
import app.epg.guide.ChannelItem;
import app.core.logging.Logger2;
import app.playback.PlaybackPositions;
import app.blackout.BlackoutApi;
import app.blackout.BlackoutController;
import app.blackout.BlackoutRangeChecker;
import app.playback.model.PlaybackSession;
import app.playback.model.PlaybackSessionFactory;
import app.playback.model.RecordingToSession;
import media.init.MediaPolicyParser;
import app.playback.params.PlayerParams;
import app.playback.params.SkuIdMapper;
import media.player.BasePlayer;
import media.player.ClearBlackoutViewTask;
import media.player.ShowBlackoutTask;
import app.playback.player.mobi.params.MobiLiveMediaPlayerParams;
import app.playback.player.mobi.params.MobiMediaPlayerParams;
import app.playback.player.mobi.params.MobiMediaPlayerParamsBuilder;
import app.playback.player.mobi.params.MobiRecordingMediaPlayerParams;
import app.playback.player.mobi.params.MobiVodMediaPlayerParams;
import app.recording.RecordingTimes;
import app.tvcontroller.StringUtils;
import app.media.engine.PlayerControl;
import app.media.engine.SurfaceContainer;
import app.media.engine.SurfaceViewContainer;
import app.media.metrics.PlaybackMetrics;
import app.media.stats.MediaStats2;
import app.media.tracks.MobiAudioTrack;
import app.media.engine.policy.AdaptationConfig;
import app.util.TimeUtils;


import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;

import rx.Emitter;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

/**
 * Handles a single media session, wrapping an android {@link MediaSessionCompat}
 * and a {@link BasePlayer}.
 */
public final class MediaSessionController {

    /**
     * MediaSession. Responsible for handling audio interactions
     */
    @NonNull
    public final MediaSessionCompat mediaSession;

    /**
     * Controller for Media Session.
     */
    @NonNull
    public final MediaControllerCompat mediaController;

    /**
     * Built with listenerProxy, so the events it raises reach every registered listener; each
     * player.stop call in this class is given this notifier.
     */
    public final SessionNotifier sessionNotifier;

    /**
     * Holds the State that requestPlayback switches on and that authorizeAndStartPlayback and
     * isPlaybackInProgress read; authorizePlayback sets AUTHORIZING_PLAYBACK and the restart path
     * sets RESTARTING_PLAYBACK.
     */
    @NonNull
    public final SessionStateManager stateManager;

    /**
     * Parsed form of the last uri stored by authorizeAndStartPlayback; null until then, which
     * getAlternateMediaId and replaceMedia allow for.
     */
    @Nullable
    public MediaUri mediaUri;

    public final Context appContext;

    /**
     * Set only for follow-program or catchup requests and also kept in listeners; each accepted
     * uri removes it first, and it can remove itself later.
     */
    @Nullable
    public SessionListener listener;

    public final TimeshiftWindow timeshiftWindow;

    /**
     * Created in the constructor with this session's PlaybackClock and BlackoutCallback;
     * requestPlayback stops its blackout whenever a request has no alternate media id.
     */
    public BlackoutController blackoutChecker;

    /**
     * Only the MAIN type turns on the blackout controller flag, the larger overlay text size and
     * the 1080 default blackout image.
     */
    public final MediaSessionType mediaSessionType;

    /**
     * Proxy that forwards every {@link PlaybackListener} call to all registered {@link #listeners}.
     */
    public final PlaybackListener listenerProxy;

    /**
     * Being a ConcurrentLinkedQueue, it can be added to or removed from on one thread while
     * another thread iterates it.
     */
    public final Queue<PlaybackListener> listeners;

    /**
     * Subscription of the latest authorization; authorizePlayback overwrites it on every call.
     */
    @Nullable
    public rx.Subscription authorizeSubscription;

    /**
     * Subscription of the latest session-model load; fetchSessionModel unsubscribes it before
     * starting another, so only the newest load delivers.
     */
    @Nullable
    public rx.Subscription loadSubscription;

    /**
     * Current player, possibly null; releasePlayer clears it only when it releases this same
     * instance.
     */
    @Nullable
    public BasePlayer player;

    /**
     * While true, authorizeAndStartPlayback rejects every request.
     */
    public boolean released;

    /**
     * Model of the content being played; requestPlayback, authorizePlayback and
     * isPlaybackInProgress read it, and the live shortcut in authorizeAndStartPlayback sets it
     * directly.
     */
    @Nullable
    public PlaybackSession sessionModel;

    public long seekPosition;

    /**
     * Starts as PLAY; switchToLive stores the engine's state here before restarting, or CLOSED
     * when the player has no engine.
     */
    public PlayerState playerState;

    /**
     * Shared error handler for the authorization, model-load and stop-then-restart subscriptions.
     */
    public final rx.functions.Action1<Throwable> errorAction;

    /**
     * Id of the current playback request; each authorization takes a new one.
     */
    @Nullable
    public String sessionId;

    /**
     * Tune options for the current mediaUri
     */
    public PlaybackConfiguration options;

    /**
     * Screen callback that SessionListener asks whether to drop itself; the MediaSessionCallback
     * is given the same object.
     */
    public final StateCheck hostCallback;

    /**
     * Held weakly, so the session does not keep the activity reachable; once it is cleared,
     * requestPlayback, authorizeAndStartPlayback and the live shortcut stop early.
     */
    public final WeakReference<Activity> activityRef;

    /**
     * Starts as a SurfaceViewContainer around the layout passed to the constructor.
     */
    public SurfaceContainer layoutHolder;

    /**
     * Gets the controller and the proxy; the constructor puts it in listeners before any other
     * listener.
     */
    @NonNull
    public final ForwardingPlaybackListener playerStateListener;

    /**
     * Maps the playback session to a specific layout.
     *
     * @param activity         the activity scope of the session
     * @param mediaContainer   layout for the playback session
     * @param mediaSessionName name to give the media session
     * @param mediaSessionType type of the session
     * @param hostCallback     callback of the hosting screen
     */
    public MediaSessionController(Activity activity, FrameLayout mediaContainer, String mediaSessionName, MediaSessionType mediaSessionType, StateCheck hostCallback) {
        // context is already the application context, and the activity itself is kept only through
        // activityRef.
        Context context = activity.getApplicationContext();
        SurfaceViewContainer container = new SurfaceViewContainer(mediaContainer);
        // The queue and the proxy are created first because sessionNotifier and
        // playerStateListener below are built with listenerProxy.
        listeners = new ConcurrentLinkedQueue<>();
        // A dynamic proxy implementing PlaybackListener; every call on it is passed to a
        // ListenerMulticaster that holds this session.
        listenerProxy = (PlaybackListener) Proxy.newProxyInstance(MediaSessionController.class.getClassLoader(), new Class[]{PlaybackListener.class},
                new ListenerMulticaster(this));
        options = new PlaybackConfiguration();
        seekPosition = -1L;
        released = false;
        errorAction = new SessionErrorHandler(this);
        playerState = PlayerState.PLAY;
        layoutHolder = container;

        this.mediaSessionType = mediaSessionType;
        this.appContext = context.getApplicationContext();
        this.activityRef = new WeakReference<>(activity);

        this.mediaSession = new MediaSessionCompat(appContext, mediaSessionName);
        this.mediaSession.setMediaButtonReceiver(null);
        // The callback runs on a Handler bound to the main looper, so transport commands arrive on
        // the main thread, which authorizeAndStartPlayback requires.
        this.mediaSession.setCallback(new MediaSessionCallback(this, hostCallback), new Handler(Looper.getMainLooper()));
        // Given the proxy rather than a single listener, so its notifications also reach listeners
        // added later.
        this.sessionNotifier = new SessionNotifier(appContext, this, listenerProxy);

        // Transport controls are handled by this session
        this.mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        // It starts with empty metadata (the controls read its duration before anything plays).
        this.mediaSession.setMetadata(new MediaMetadataCompat.Builder().build());

        // A controller on this session's own token; playerStateListener and the blackout
        // controller's media callback both work through it.
        this.mediaController = new MediaControllerCompat(appContext, mediaSession);

        this.playerStateListener = new ForwardingPlaybackListener(appContext, this, mediaController, listenerProxy);

        // Receives this session before timeshiftWindow, blackoutChecker and hostCallback are
        // assigned, so its constructor cannot rely on those fields.
        this.stateManager = new SessionStateManager(this);

        // always listen to my own player
        listeners.add(playerStateListener);

        // The last argument is true only for the MAIN session type.
        BlackoutController controller = new BlackoutController(new PlaybackClock(),
                new BlackoutCallback(),
                new BlackoutApi(),
                appContext,
                mediaSessionType == MediaSessionType.MAIN);
        this.blackoutChecker = controller;
        this.timeshiftWindow = new TimeshiftWindow(this);
        // Registered with no handler argument; from here on the blackout controller gets this
        // session's controller callbacks.
        mediaController.registerCallback(controller.getMediaCallback(), null);
        // Assigned last; the MediaSessionCallback above already received the same callback as a
        // parameter.
        this.hostCallback = hostCallback;
    }

    /**
     * Builds options for a quiet restart. Only adapterZone and sourceId are copied from the
     * session's current options. All other values are fixed: no fullscreen, autoplay, overlay,
     * bookmark resume or audio focus, and restarted and silent are set.
     */
    public static PlaybackConfiguration createPlaybackOptions(MediaSessionController session) {
        String adapterZone = session.options.adapterZone;
        PlaybackConfiguration options = new PlaybackConfiguration();
        options.fullscreen = false;
        options.autoPlay = false;
        options.showOverlay = false;
        options.resumeFromBookmark = false;
        options.requestAudioFocus = false;
        options.adapterZone = adapterZone;
        options.sourceId = session.options.sourceId;
        options.restarted = true;
        options.silent = true;
        return options;
    }

    /**
     * Plays the current sessionModel and mediaUri, which must already be set. In the first two
     * State constants it authorizes at once. In the third and fifth it stops the player, waits
     * until it has stopped and continues through ResumeAfterStopAction. In any other state the
     * request is dropped and onCompleteAction is not called.
     */
    public void requestPlayback(@Nullable final TimingLogger logger,
                                boolean addToMobiApp,
                                @Nullable rx.functions.Action0 onCompleteAction) {
        EventConstants.LogLevel level = EventConstants.LogLevel.VERBOSE;
        if (activityRef.get() == null) {
            // Ignore the playback request if the activity has been destroyed
            return;
        }
        // A missing or empty alternate_media_id means the normal media is requested, so any
        // running blackout is stopped before playing.
        if (StringUtils.isEmpty(mediaUri.uri.getQueryParameter("alternate_media_id"))) {
            // No alternate media id: stop what was happening previously.
            blackoutChecker.stopBlackout();
        }
        // An empty action replaces a null one, so the later actions can run it without a null
        // check.
        rx.functions.Action0 completion = onCompleteAction != null ? onCompleteAction : Actions.empty();
        // sessionModel is read without a check; only live requests are logged, with the channel's
        // ids, number and name.
        PlaybackSession currentModel = sessionModel;
        if (currentModel.mediaType == MediaConstants.MEDIA_TYPE.LIVE) {
            ChannelItem channel = currentModel.contentData.channelInfo;
            Logger2.getInstance().log("MediaSession", level,
                    "in state {}, request to play ref id {} media id {} (Channel {} - {}), current player {}",
                    stateManager, channel.channelId, channel.mediaId, channel.channelNumber, channel.channelName, player);
        }
        // Branches on the ordinal of the current State
        switch (stateManager.state.ordinal()) {
            case 0:
            case 1:
                authorizePlayback(logger, addToMobiApp, completion);
                break;
            case 2:
            case 4:
                // The state changes before the stop, so while the old player winds down a repeat
                // of the same uri is rejected by authorizeAndStartPlayback.
                stateManager.setState(State.RESTARTING_PLAYBACK);
                if (logger != null) {
                    logger.addSplit("request stop existing playback");
                }

                // player must exist in these states. It is stopped with sessionNotifier, and that
                // same instance is then watched until it reports stopped.
                player.stop(sessionNotifier);

                // Wait until the player has fully stopped, then make the next playback request.
                createPlayerObservable(player)
                        .doOnCompleted(new StopLoggingAction(logger))
                        .subscribe(new ResumeAfterStopAction(this, logger, addToMobiApp, completion), errorAction);

                break;
            default:
        }
    }

    /**
     * Translates the start position, builds the player params and authorizes the playback,
     * but does not start playback.
     */
    void authorizePlayback(@Nullable TimingLogger logger, boolean addToMobiApp, @NonNull rx.functions.Action0 onCompleteAction) {
        EventConstants.LogLevel level = EventConstants.LogLevel.VERBOSE;
        // Read once, so the start position, the params and PlaybackAuthorizedAction all use the
        // same model even if sessionModel changes meanwhile.
        final PlaybackSession currentSessionModel = sessionModel;
        // Set before any work; until the state moves on, a repeat of the same uri is rejected by
        // authorizeAndStartPlayback.
        stateManager.setState(State.AUTHORIZING_PLAYBACK);

        int translatedStartPosition;
        int startPosition = mediaUri.startPosition;
        // MEDIA_TYPE ordinals: 0 live, 1 vod, 2 recording
        switch (currentSessionModel.mediaType.ordinal()) {
            case 0:
                // Live start positions are converted to absolute time within the program
                if (startPosition >= 0) {
                    ContentData programItem = currentSessionModel.programItem;
                    // Without a program item there is no start time to add, so the live position
                    // becomes 0, as it does for a negative start.
                    if (programItem != null) {
                        ProgramData program = programItem.programData;
                        // The offset is capped at the program's last unit and made absolute: start
                        // 120 with duration 3600 and start_time 1000 gives 1120, and a start of
                        // 5000 is capped at 3599, giving 4599.
                        long effectivePosition = Math.min(startPosition, program.duration - 1L) + program.start_time;
                        translatedStartPosition = (int) effectivePosition;
                        Logger2.getInstance().log("MediaSession", level, "translated live start position to {}", translatedStartPosition);
                    } else {
                        translatedStartPosition = 0;
                    }
                } else {
                    translatedStartPosition = 0;
                }
                break;
            case 1:
                // VOD positions stay relative but are clamped to 0 through duration - 1: with
                // duration 3000, a start of 5000 becomes 2999 and -5 becomes 0.
                translatedStartPosition = (int) Math.max(0L,
                        Math.min(startPosition, currentSessionModel.contentData.vodData.duration - 1L));
                break;
            case 2:
                // The recording's own start time and duration are used when it has a recording,
                // otherwise the program's. The clamped offset is then made absolute:
                // recording_start_time 2000, duration 600 and a start of 900 give 599 + 2000 =
                // 2599.
                ProgramData programData = currentSessionModel.programItem.programData;
                Recording recording = currentSessionModel.recordingItem.recording;
                long recordingStartTime;
                long recordingPositionMs;
                if (recording != null) {
                    recordingStartTime = recording.recording_start_time;
                    recordingPositionMs = Math.min(Math.max(0, startPosition), RecordingTimes.getDuration(recording).longValue() - 1L);
                } else {
                    recordingStartTime = programData.start_time;
                    recordingPositionMs = Math.min(Math.max(0, startPosition), programData.duration - 1L);
                }
                translatedStartPosition = (int) (recordingPositionMs + recordingStartTime);
                Logger2.getInstance().log("MediaSession", level, "translated recording start position to {}", translatedStartPosition);
                break;
            default:
                // Any other media type fails here, before params are built.
                throw new IllegalArgumentException("Unknown player type");
        }

        // Dependencies come from AppManager.dependencies cast to AppComponent; the auth controller
        // is passed to the authorizer below.
        AuthController authController = ((AppComponent) AppManager.dependencies).getAuthController();
        Context context = appContext;
        PlaybackConfiguration options = this.options;
        long playFrom = translatedStartPosition;
        // Empty unless the uri carried an alternate_media_id, which replaceMedia adds for a
        // blackout replacement.
        String alternateMediaId = getAlternateMediaId();
        boolean catchup = currentSessionModel.catchup;
        MobiMediaPlayerParams params;
        switch (currentSessionModel.mediaType.ordinal()) {
            // Live params take the channel data from the session's content when it is there;
            // otherwise the ChannelItem wraps null data. Every media type reads the ad_zone
            // profile property and parses the media policy again.
            case 0: {
                String adZone = ((AppComponent) AppManager.dependencies).getProfileManager().getExtendedProperty("ad_zone");
                ContentData playingItem;
                ChannelItem playingChannel;
                ChannelData channelData;
                if (currentSessionModel.mediaType == MediaConstants.MEDIA_TYPE.LIVE
                        && (playingItem = currentSessionModel.contentData) != null
                        && (playingChannel = playingItem.channelInfo) != null) {
                    channelData = playingChannel.data;
                } else {
                    channelData = null;
                }
                ChannelItem channel = new ChannelItem(channelData);
                Context applicationContext = context.getApplicationContext();
                ProgramData program = currentSessionModel.getProgramData();
                AdaptationConfig mediaPolicy = MediaPolicyParser.parseMediaPolicy();
                MobiMediaPlayerParamsBuilder<MobiLiveMediaPlayerParams.Builder> builder = new MobiLiveMediaPlayerParams.Builder(applicationContext, channel,
                        program, alternateMediaId, mediaPolicy, options, addToMobiApp);
                VendingManager vendingManager = VendingManager.getInstance();
                // The channel's SKU ids are filtered through SkuIdMapper and gathered into one
                // list, read synchronously with toBlocking; findEligibleOffer then picks the SKU
                // set on the builder.
                rx.Observable skuIds = rx.Observable.from(channel.skuIds).filter(SkuIdMapper.INSTANCE).toList();
                MobiMediaPlayerParamsBuilder withSku = (MobiLiveMediaPlayerParams.Builder) builder.setSkuId(vendingManager.findEligibleOffer((List) skuIds.toBlocking().firstOrDefault(null)));
                withSku.adZone = adZone;
                // selfType.cast hands back the builder under its concrete type before the next
                // field is set; the VOD and recording branches chain the same way.
                MobiMediaPlayerParamsBuilder withAdZone = (MobiLiveMediaPlayerParams.Builder) (MobiMediaPlayerParamsBuilder) withSku.selfType.cast(withSku);
                withAdZone.startPosition = playFrom;
                MobiLiveMediaPlayerParams.Builder liveBuilder = (MobiLiveMediaPlayerParams.Builder) (MobiMediaPlayerParamsBuilder) withAdZone.selfType.cast(withAdZone);
                params = new MobiLiveMediaPlayerParams(liveBuilder);
                break;
            }
            case 1: {
                // VOD params take their SKU from the asset's own sku_ids and carry its duration
                // besides the start position.
                ContentData playingItem = currentSessionModel.contentData;
                VideoOnDemandData vodData = playingItem.vodData;
                String adZone = ((AppComponent) AppManager.dependencies).getProfileManager().getExtendedProperty("ad_zone");
                AdaptationConfig mediaPolicy = MediaPolicyParser.parseMediaPolicy();
                MobiMediaPlayerParamsBuilder builder = (MobiVodMediaPlayerParams.Builder) new MobiVodMediaPlayerParams.Builder(context, vodData, mediaPolicy, options)
                        .setSkuId(VendingManager.getInstance().findEligibleOffer(vodData.sku_ids));
                builder.adZone = adZone;
                MobiMediaPlayerParamsBuilder withAdZone = (MobiVodMediaPlayerParams.Builder) (MobiMediaPlayerParamsBuilder) builder.selfType.cast(builder);
                withAdZone.startPosition = playFrom;
                MobiMediaPlayerParamsBuilder withStart = (MobiVodMediaPlayerParams.Builder) (MobiMediaPlayerParamsBuilder) withAdZone.selfType.cast(withAdZone);
                Long duration = vodData.duration;
                withStart.duration = duration;
                MobiVodMediaPlayerParams.Builder vodBuilder = (MobiVodMediaPlayerParams.Builder) (MobiMediaPlayerParamsBuilder) withStart.selfType.cast(withStart);
                params = new MobiVodMediaPlayerParams(vodBuilder);
                break;
            }
            case 2: {
                // Recording params look up the recording's channel in the guide repository. A
                // catchup recording picks an eligible offer among its SKU ids, and any other
                // recording takes the first one, so sku_id must be non-empty there.
                ContentData playingItem = currentSessionModel.contentData;
                Recording recording = playingItem.recording;
                ServiceLocator coreController = AppManager.coreController;
                ChannelItem channel = coreController.getGuideRepository().findChannel(recording.channel_id);
                String adZone = ((AppComponent) AppManager.dependencies).getProfileManager().getExtendedProperty("ad_zone");
                String skuId = catchup ? VendingManager.getInstance().findEligibleOffer(recording.sku_id) : recording.sku_id.get(0);
                Recording currentRecording = currentSessionModel.contentData.recording;
                AdaptationConfig mediaPolicy = MediaPolicyParser.parseMediaPolicy();
                MobiMediaPlayerParamsBuilder builder = new MobiRecordingMediaPlayerParams.Builder(context, channel, currentRecording, options, mediaPolicy);
                builder.startPosition = playFrom;
                MobiRecordingMediaPlayerParams.Builder recordingBuilder = (MobiRecordingMediaPlayerParams.Builder) (MobiMediaPlayerParamsBuilder) builder.selfType.cast(builder);
                recordingBuilder.catchup = catchup;
                MobiMediaPlayerParamsBuilder withSku = (MobiRecordingMediaPlayerParams.Builder) recordingBuilder.setSkuId(skuId);
                withSku.adZone = adZone;
                MobiRecordingMediaPlayerParams.Builder withAdZone = (MobiRecordingMediaPlayerParams.Builder) (MobiMediaPlayerParamsBuilder) withSku.selfType.cast(withSku);
                params = new MobiRecordingMediaPlayerParams(withAdZone);
                break;
            }
            default:
                throw new NoWhenBranchMatchedException();
        }

        final PlayerParams sessionParams = params;
        // DASH_EXO players get their manifest from the exo url manager and all other player types
        // from the general one. A MediaException becomes an IllegalStateException thrown on the
        // caller's thread.
        PlayerType playerType = params.playerType;
        String manifestUrl;
        try {
            manifestUrl = playerType == PlayerType.DASH_EXO
                    ? ((AppComponent) AppManager.dependencies).getExoUrlManager().getManifestUrl(appContext, params, mediaSessionType, null)
                    : ((AppComponent) AppManager.dependencies).getUrlManager().getManifestUrl(appContext, params, mediaSessionType, null);
        } catch (MediaException e) {
            throw new IllegalStateException("Wrong params to URL Manager: " + e.toString());
        }
        // The player plays the manifest unless the authorization hands it another url.
        params.streamUrl = manifestUrl;
        // Each authorization gets a new random UUID, stored both in the params and in sessionId,
        // so the id the session reports always belongs to its latest request.
        params.sessionId = sessionId = java.util.UUID.randomUUID().toString();
        Activity activity = activityRef.get();
        MediaControllerCompat mediaControllerCompat = mediaController;
        // Authorization runs on the io scheduler and is observed on the main thread.
        // PlaybackAuthorizedAction receives the params paired with the authorization result, and
        // failures go to errorAction.
        authorizeSubscription = SessionPlaybackAuthorizer.authorizePlaybackSingle(appContext, activity, authController,
                        currentSessionModel, params, manifestUrl, mediaControllerCompat)
                .map(authorization -> new Pair<>(sessionParams, authorization))
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new PlaybackAuthorizedAction(this, currentSessionModel, logger, onCompleteAction), errorAction);
    }

    /**
     * Starts playback from the specified media uri.
     *
     * Returns true if the request was accepted, false if it was rejected.
     */
    public boolean authorizeAndStartPlayback(@NonNull Uri uri,
                                             @Nullable PlaybackConfiguration options) {
        // Any thread other than the main thread gets an IllegalStateException.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("must call authorizeAndStartPlaybackForUri from main thread");
        }
        Logger2.getInstance().log("MediaSession", EventConstants.LogLevel.DEBUG, "authorizeAndStartPlaybackForUri: {}", uri);
        Context ctx = activityRef.get();
        // A released session or a destroyed activity refuses the request without changing any
        // state.
        if (released || ctx == null) {
            return false;
        }
        // isPlaybackInProgress is true only outside STOPPED. So a repeat of what is already
        // loading or playing passes this check only while PLAYING, and in any other state it
        // returns false.
        if (isPlaybackInProgress(uri)) {
            final State currentPlaybackState = stateManager.state;
            if (currentPlaybackState != State.STOPPED
                    && currentPlaybackState != State.PLAYING) {
                return false;
            }
        }
        // The old listener is dropped first, so a uri without follow-program or catchup runs with
        // no SessionListener at all.
        SessionListener currentListener = listener;
        if (currentListener != null) {
            // A new media uri clears the session listener
            listeners.remove(currentListener);
            listener = null;
        }

        // mediaUri and options are replaced here, even when the live path below then returns
        // false.
        MediaUri mediaUriParam = MediaUri.parse(uri);
        this.mediaUri = mediaUriParam;

        // A null argument resets options to defaults rather than keeping the previous ones.
        if (options == null) {
            options = new PlaybackConfiguration();
        }
        this.options = options;

        TimingLogger logger = options.timingLogger;
        // With the config flag set, a live uri with start position -1 skips fetchSessionModel: the
        // model is built synchronously from the guide repository and playback is requested at
        // once.
        if (AppManager.isConfigFlagSet() && mediaUriParam.mediaType == MediaConstants.MEDIA_TYPE.LIVE
                && mediaUriParam.startPosition == -1) {
            // Fetch the channel info before starting playback
            if (logger != null) {
                logger.addSplit("parsed uri");
            }
            if (activityRef.get() != null) {
                ChannelItem channel = AppManager.coreController.getGuideRepository().findChannel(mediaUriParam.id);
                if (channel != null) {
                    ProgramData programData = StringUtils.isNotEmpty(new Boolean[]{Boolean.valueOf(channel.hasPlayableMedia())})
                            ? AppManager.coreController.getGuideRepository().getCurrentProgram(channel.channelId) : null;
                    PlaybackSession currentSessionModel = new PlaybackSession();
                    currentSessionModel.mediaType = MediaConstants.MEDIA_TYPE.LIVE;
                    ContentData d = ContentUtils.fromChannel(channel);
                    d.programData = programData;
                    currentSessionModel.contentData = d;
                    // Without a current program, programItem falls back to the channel's own
                    // content data.
                    currentSessionModel.programItem = programData != null ? ContentUtils.fromProgram(programData) : d;
                    Bundle extras = new Bundle();
                    // The session metadata is reset to an empty set before the new channel is
                    // requested.
                    MediaMetadataCompat metadata = new MediaMetadataCompat.Builder().build();
                    mediaSession.setMetadata(metadata);
                    this.sessionModel = currentSessionModel;
                    // Now we have the latest channel info: request playback
                    requestPlayback(logger, false, new ChannelPlaybackCompleteAction(this, mediaUriParam));
                    return true;
                }
            }
            // No activity, or no channel for the id, refuses the request, though mediaUri and
            // options have already changed.
            return false;
        }
        // Follow-program and catchup requests get a SessionListener, registered before the model
        // starts loading.
        if (this.options.followProgram || mediaUri.catchup) {
            this.listener = new SessionListener();
            listeners.add(listener);
        }
        // The model loads asynchronously and PlaybackRestartAction runs once it is ready, so true
        // is returned before playback starts.
        fetchSessionModel(ctx, mediaUriParam, new PlaybackRestartAction(this, logger));
        return true;
    }

    /**
     * Determines if the current session model and the given one are the same.
     *
     * @param newModel The session model we are trying to play.
     * @return True if the session models are the same, false otherwise.
     */
    public final boolean isSameSession(PlaybackSession newModel) {
        // The same instance counts as the same session, even when both are null. A catchup active
        // model matches only another catchup model with the same program content id, whatever the
        // media type. Otherwise media type and content id must both match.
        PlaybackSession activeModel = sessionModel;
        if (activeModel == newModel) {
            // Same instance.
            return true;
        }

        if (activeModel == null || newModel == null) {
            return false;
        }

        if (activeModel.catchup) {
            ContentData newContent = newModel.programItem;
            return newModel.catchup && activeModel.programItem.contentId.equals(newContent.contentId);
        }

        if (activeModel.mediaType != newModel.mediaType) {
            return false;
        }
        return activeModel.contentData.contentId.equals(newModel.contentData.contentId);
    }

    public void fetchSessionModel(Context context,
                                  @NonNull MediaUri uri,
                                  rx.functions.Action0 onCompletionAction) {
        // The model current before this load is captured now and passed to
        // SessionModelLoadedAction, because sessionModel may have changed by the time the load
        // delivers.
        PlaybackSession tempSessionModel = sessionModel;
        rx.Subscription subscription = loadSubscription;
        // Cancels any earlier load, so a result for a superseded uri is not delivered.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        MediaConstants.MEDIA_TYPE mediaType = uri.mediaType;
        String mediaId = uri.id;

        rx.Single observable;
        if (uri.catchup) {
            // A recording to play back: load the recording first
            PlaybackMetadataProvider builder = new PlaybackMetadataProvider();
            PlaybackSessionFactory factory = new PlaybackSessionFactory.Builder(MediaConstants.MEDIA_TYPE.RECORDING, mediaId, true).build();
            // The callable runs on the io scheduler set below, so RecordingManager is queried off
            // the main thread. The recording then becomes a session through RecordingToSession and
            // is combined through MetadataBitmapLoader and BitmapPairCombiner.
            observable = rx.Single.fromCallable(() -> RecordingManager.INSTANCE.getRecording(factory.request.mediaId))
                    .flatMap(new RecordingToSession(factory))
                    .toObservable()
                    .flatMap(new MetadataBitmapLoader(builder, context), BitmapPairCombiner.INSTANCE)
                    .toSingle();
        } else {
            PlaybackMetadataProvider builder = new PlaybackMetadataProvider();
            // Other uris load through the factory for their media type and id, then go through
            // MetadataBitmapRetrier and StateBitmapZipper.
            observable = new PlaybackSessionFactory
                    .Builder(mediaType, mediaId)
                    .build().load()
                    .flatMap(new MetadataBitmapRetrier(builder, context), StateBitmapZipper.INSTANCE)
                    .toSingle();
        }

        // The uri-specific transform runs on the io thread too, since map comes before observeOn.
        SessionModelTransform transform = new SessionModelTransform(uri);
        rx.Single onSubscribe = observable.map(transform);

        loadSubscription = onSubscribe
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new SessionModelLoadedAction(this, uri, tempSessionModel, onCompletionAction),
                        errorAction);
    }

    /**
     * Returns an empty string rather than null when no uri is set, and parse stores an empty
     * string for a missing parameter, so callers can call isEmpty directly.
     */
    public String getAlternateMediaId() {
        MediaUri current = mediaUri;
        return current != null ? current.alternateMediaId : "";
    }

    /**
     * Gets the session token of the media session.
     *
     * @return session token of the mediaSession
     */
    public MediaSessionCompat.Token getSessionToken() {
        return mediaSession.getSessionToken();
    }

    @NonNull
    public String getDebugInfo() {
        // Each track name is written after a newline, so tracks a and b give "\na\nb"; with no
        // player the result is "{}", and a player without an engine gives an empty name array.
        BasePlayer currentPlayer = player;
        if (currentPlayer != null) {
            PlayerControl playerControl = currentPlayer.playbackInstance;
            String[] trackNames;
            if (playerControl != null) {
                trackNames = playerControl.getTrackNames();
            } else {
                trackNames = new String[0];
            }
            if (StringUtils.isNotEmpty(trackNames)) {
                StringBuilder sb = new StringBuilder();
                for (String trackName : trackNames) {
                    sb.append('\n').append(trackName);
                }
                return sb.toString();
            }
        }
        return "{}";
    }

    public boolean isPlaybackInProgress(Uri uri) {
        // Always false in STOPPED. Otherwise it is true when the new uri matches mediaUri on every
        // parsed field, or, for live, when the requested channel's current program is the
        // session's program. So a live request with another seek position in the same program
        // still counts as in progress.
        MediaUri latestUri = MediaUri.parse(uri);

        if (stateManager.state != State.STOPPED) {
            if (latestUri.matches(mediaUri)) {
                Logger2.getInstance().log("MediaSession", EventConstants.LogLevel.VERBOSE,
                        "playback request for ref id {}, already in progress", latestUri.id);
                return true;
            }
            // For live, compare the current program of the requested channel with the session's program
            if (latestUri.mediaType == MediaConstants.MEDIA_TYPE.LIVE && sessionModel != null) {
                String channelId = uri.getQueryParameter("id");
                ProgramData programData = AppManager.coreController.getGuideRepository().getCurrentProgram(channelId);
                if (programData != null && sessionModel.programId.equals(programData.id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Determines if the current media source is blacked out. Off the main thread this waits up to
     * three seconds for the first range check.
     */
    public boolean isBlackedOut() {
        // Every return below is blackoutActive, or, inside a blackout window, the range-check
        // result; only that range part differs between the cases.
        BlackoutController controller = blackoutChecker;
        long timestamp = ((PlaybackClock) controller.session).getCurrentTimestamp();
        BlackoutRangeChecker rangeChecker = controller.rangeChecker;
        boolean inBlackoutRange;
        if (rangeChecker != null) {
            EventConstants.LogLevel debug = EventConstants.LogLevel.DEBUG;
            EventConstants.LogLevel warn = EventConstants.LogLevel.WARN;
            boolean onMainThread = Looper.myLooper() == Looper.getMainLooper();
            // It waits only when no range result exists yet and the caller is off the main thread,
            // so the main thread never blocks; after 3000 ms it goes on even without a result.
            if (rangeChecker.latestRangeResult == null && !onMainThread) {
                try {
                    // Off the UI thread, wait for the first range check to complete
                    rangeChecker.initialCheckLatch.await(3000L, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    Logger2.getInstance().log("BlackoutRangeChecker", warn, "Range check interrupted, return false for blackout");
                    // After an interrupt the range part is false, so the result is just
                    // blackoutActive.
                    boolean interruptedInRange = false;
                    return controller.blackoutActive || controller.isInBlackoutWindow() && interruptedInRange;
                }
            }
            // The raw pair holds the checked program's AssetHolder first and its blackout Boolean
            // second; the Boolean is used directly while the timestamp lies within that program.
            Pair result = rangeChecker.latestRangeResult;
            if (result != null) {
                ProgramData program = ((AssetHolder) result.getFirst()).program;
                if (ContentUtils.isInRange(timestamp, program.start_time, program.end_time)) {
                    Logger2.getInstance().log("BlackoutRangeChecker", debug,
                            "timestamp in segment return " + ((Boolean) result.getSecond()).booleanValue() + "...");
                    inBlackoutRange = (Boolean) result.getSecond();
                    return controller.blackoutActive || controller.isInBlackoutWindow() && inBlackoutRange;
                }
                // There is a new program and no results for it yet. Kick off a new check
                Logger2.getInstance().log("BlackoutRangeChecker", debug, "Scheduling a new range check because program has changed...");
                rangeChecker.startRangeCheck();
                inBlackoutRange = (Boolean) result.getSecond();
                return controller.blackoutActive || controller.isInBlackoutWindow() && inBlackoutRange;
            }
            Logger2.getInstance().log("BlackoutRangeChecker", warn, "Range check not available, return false for now");
        }
        // With no range checker, or still no result after the wait, the range part counts as
        // false.
        inBlackoutRange = false;
        return controller.blackoutActive || controller.isInBlackoutWindow() && inBlackoutRange;
    }

    /**
     * Completes once the given player has stopped.
     */
    public rx.Completable createPlayerObservable(BasePlayer p) {
        // StopPlayerAction drives the emitter, with no backpressure handling; as a Completable it
        // reports only completion or an error.
        return rx.Observable.create(new StopPlayerAction(this, p),
                Emitter.BackpressureMode.NONE)
                .toCompletable();
    }

    /**
     * Stops the given player and completes once it has stopped; the session no longer holds it.
     */
    public rx.Completable releasePlayer(BasePlayer p) {
        // The field is cleared only when p is this session's current player, so releasing an older
        // player leaves a newer one in place.
        if (player == p) {
            player = null;
        }
        p.stop(sessionNotifier);
        return createPlayerObservable(p);
    }

    /**
     * Switches to a live stream for the program and timestamp
     *
     * @param program   program to switch to
     * @param timestamp absolute timestamp to seek to
     */
    public void switchToLive(ProgramData program, long timestamp) {
        Logger2.getInstance().log("MediaSession", EventConstants.LogLevel.VERBOSE,
                "Switch to live: seek to absolute timestamp {} (current time is {})",
                timestamp, TimeUtils.serverTimeSeconds());

        // The uri's seek position is the offset into the program: timestamp 1500 in a program
        // starting at 1000 gives 500, which authorizePlayback adds back to start_time.
        final Uri uri = DeepLinks.getPlaybackUri(MediaConstants.MEDIA_TYPE.LIVE, program.channel_id,
                timestamp - program.start_time);

        // With no player, the previous playerState is kept.
        BasePlayer currentPlayer = player;
        if (currentPlayer != null) {
            PlayerControl engine = currentPlayer.playbackInstance;
            playerState = engine != null ? engine.getState() : PlayerState.CLOSED;
        }
        // Restarts with the current options; the boolean result is not used.
        authorizeAndStartPlayback(uri, options);
    }

    /**
     * What a session tells the ones listening to it. Every call has an empty default, so a
     * listener overrides only the calls it needs.
     */
    public interface PlaybackListener {
        default void onReady() {
        }

        default void onPlayRequested(ChannelItem channel, MediaSessionType sessionType, boolean changed) {
        }

        default void onProgress(long duration, long position) {
        }

        default void onMetadata(Object metadata) {
        }

        default void onSeekStart() {
        }

        default void onData(byte[] data) {
        }

        default void onStopped() {
        }

        default void onError(PlaybackMetrics metrics) {
        }

        default void onBuffering() {
        }

        default void onRelease() {
        }

        default void onReset() {
        }

        default void onTracksChanged(List tracks, MobiAudioTrack selectedTrack) {
        }

        default void onSeekEnd() {
        }

        default void onPlaybackPositionUpdate(long position) {
        }

        default void onComplete() {
        }

        default void onPlaybackFinished() {
        }

        default void onEndOfMedia() {
        }

        default void onMediaEvent(MediaStats2 stats, PlaybackMetrics metrics) {
        }

        default void onPause() {
        }

        default void onResume() {
        }
    }

    /**
     * Parameters parsed from a playback uri.
     */
    public static class MediaUri {
        /**
         * Null when the uri has no mediaType parameter.
         */
        public MediaConstants.MEDIA_TYPE mediaType;
        public String id;
        public boolean catchup;
        public int startPosition;
        public Uri uri;
        /**
         * Never null when built by parse, since a missing alternate_media_id becomes an empty
         * string.
         */
        public String alternateMediaId;

        public MediaUri(MediaConstants.MEDIA_TYPE mediaType, String id, boolean catchup, int startPosition, Uri uri, String alternateMediaId) {
            this.mediaType = mediaType;
            this.id = id;
            this.catchup = catchup;
            this.startPosition = startPosition;
            this.uri = uri;
            this.alternateMediaId = alternateMediaId;
        }

        public static MediaUri parse(Uri uri) {
            String mediaTypeParam = uri.getQueryParameter("mediaType");
            // valueOf accepts only an exact constant name and throws IllegalArgumentException for
            // any other value.
            MediaConstants.MEDIA_TYPE mediaType = mediaTypeParam != null ? MediaConstants.MEDIA_TYPE.valueOf(mediaTypeParam)
                    : null;
            String id = uri.getQueryParameter("id");
            int startPosition = StringUtils.parseInt(uri.getQueryParameter("seekPosition"), 0);
            // parseBoolean is true only for "true" in any letter case, so a missing parameter
            // gives false.
            boolean catchup = Boolean.parseBoolean(uri.getQueryParameter("isCatchup"));
            String alternateMediaIdParam = uri.getQueryParameter("alternate_media_id");
            String alternateMediaId = alternateMediaIdParam == null ? "" : alternateMediaIdParam;
            MediaUri result = new MediaUri(mediaType, id, catchup, startPosition, uri, alternateMediaId);
            Logger2.getInstance().log("MediaSession", EventConstants.LogLevel.VERBOSE,
                    "URI parsed: mediaType == {}, ID == {}, starting position == {} is catchup == {}, uri == {}",
                    result.mediaType, result.id, result.startPosition, result.catchup, uri);
            return result;
        }

        /**
         * Compares every parsed field but not the raw uri, so uris that differ only in other query
         * parameters still match; a null other never matches.
         */
        public boolean matches(MediaUri other) {
            return other != null && mediaType == other.mediaType && id.equals(other.id)
                    && startPosition == other.startPosition && catchup == other.catchup
                    && alternateMediaId.equals(other.alternateMediaId);
        }
    }

    /**
     * Shows the blackout overlay and pauses the player.
     */
    public class BlackoutCallback implements BlackoutController.BlackoutListener {
        public BlackoutCallback() {}

        /**
         * Plays the blackout's alternate media instead of the channel (an empty id plays the
         * channel again); false when that is what plays already.
         */
        public boolean replaceMedia(String mediaId) {
            MediaUri current = mediaUri;
            String alternate = mediaId != null ? mediaId : "";
            // A null id counts as empty; nothing changes without a current uri or when the
            // requested id is already the one in use.
            if (current == null || alternate.equals(current.alternateMediaId)) {
                return false;
            }
            // The query is rebuilt with every parameter except alternate_media_id, each with its
            // first value only. The new id is appended only when non-empty, so
            // ?id=7&alternate_media_id=x with an empty id becomes ?id=7.
            Uri.Builder builder = current.uri.buildUpon().clearQuery();
            for (String name : current.uri.getQueryParameterNames()) {
                if (!"alternate_media_id".equals(name)) {
                    builder.appendQueryParameter(name, current.uri.getQueryParameter(name));
                }
            }
            if (!alternate.isEmpty()) {
                builder.appendQueryParameter("alternate_media_id", alternate);
            }
            // Returns what authorizeAndStartPlayback returns, so a refused restart reports false.
            return authorizeAndStartPlayback(builder.build(), options);
        }

        /**
         * The channel's blackout began or ended: the session's controllers get a
         * "blackout_state_changed" event with the channel id and the new state.
         */
        public void onBlackoutStateChanged(app.epg.guide.ChannelItem channel, boolean blackoutActive) {
            android.os.Bundle extras = new android.os.Bundle();
            extras.putString("channel_id", channel.channelId);
            extras.putBoolean("blackout_active", blackoutActive);
            mediaSession.sendSessionEvent("blackout_state_changed", extras);
        }

        /** The blackout ended: the channel plays again, or the paused player resumes. */
        public boolean resumePlayback() {
            // While an alternate media is in use, an empty id goes back to the channel uri through
            // replaceMedia.
            if (!getAlternateMediaId().isEmpty()) {
                return replaceMedia("");
            }
            BasePlayer currentPlayer = player;
            if (currentPlayer == null) {
                return false;
            }
            // The overlay is cleared on the player's handler, while resume is called on the
            // current thread.
            currentPlayer.handler.post(new ClearBlackoutViewTask(currentPlayer));
            currentPlayer.resume();
            return true;
        }

        /**
         * Uses the overlay's content string both as the text and as the image uri. It then pauses
         * a playing player, records a system-interrupt end reason and posts the overlay to the
         * player's handler, and it always returns true.
         */
        public boolean showBlackout(BlackoutOverlayView blackoutOverlayView) {
            boolean notMain = mediaSessionType != MediaSessionType.MAIN;
            boolean configFlag = AppManager.isConfigFlagSet();
            TextView textView = blackoutOverlayView.textView;
            if (textView != null) {
                textView.setText(blackoutOverlayView.content);
                textView.setGravity(Gravity.CENTER);
                // The larger text size applies only to the MAIN session with the config flag set;
                // the colour depends on the flag alone.
                if (!notMain && configFlag) {
                    textView.setTextSize(blackoutOverlayView
                            .getResources()
                            .getDimension(R.dimen.blackout_overlay_text_size));
                }
                textView.setTextColor(blackoutOverlayView
                        .getResources()
                        .getColor(configFlag ? R.color.white : R.color.tv_white));
            }
            SimpleDraweeView imageView = blackoutOverlayView.imageView;
            if (imageView != null) {
                GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                // MAIN uses the 1080 default image and other types the standard one. Non-empty
                // content loads as an image with that default on failure, and empty content shows
                // the default directly.
                int defaultImage = notMain ? R.drawable.blackout_default_image :
                        R.drawable.blackout_default_image_1080;
                boolean hasBlackoutImage = blackoutOverlayView.content.length() > 0;
                if (hasBlackoutImage) {
                    hierarchy.setFailureImage(defaultImage);
                    imageView.setImageURI(blackoutOverlayView.content);
                } else {
                    imageView.setImageResource(defaultImage);
                }
            }
            // A player is required here; its engine is paused only if it is in PLAY, and onPaused
            // is then reported.
            BasePlayer currentPlayer = player;
            PlayerControl engine = currentPlayer.playbackInstance;
            if (engine != null && engine.getState() == PlayerState.PLAY) {
                currentPlayer.pause();
                Logger2.getInstance().log(BasePlayer.TAG, EventConstants.LogLevel.VERBOSE, "onPaused ");
                currentPlayer.onPaused();
            }

            // The shared media stats record SYSTEM_INTERRUPT with blackout_restrictions as the
            // detail for this stop.
            MediaStats stats = Logger2.getInstance().mediaStats;
            stats.VideoEndReason = MediaStats.EndReason.SYSTEM_INTERRUPT.toString();
            stats.VideoEndReasonDetail = "blackout_restrictions";

            Logger2.getInstance().log(BasePlayer.TAG, EventConstants.LogLevel.DEBUG,
                    "start black out in " + currentPlayer.name);
            currentPlayer.handler.post(new ShowBlackoutTask(currentPlayer, blackoutOverlayView));
            return true;
        }
    }

    /**
     * The view of this session that BlackoutController sees. Each getter reads the field when
     * called, so the controller sees the current model, player and alternate id.
     */
    public class PlaybackClock implements BlackoutController.BlackoutSession {
        public PlaybackClock() {}

        public PlaybackSession getSessionModel() {
            return sessionModel;
        }

        public String getAlternateMediaId() {
            return MediaSessionController.this.getAlternateMediaId();
        }

        public BasePlayer getPlayer() {
            return player;
        }

        /**
         * isBlackedOut casts the controller's session back to this type to read this timestamp.
         */
        public long getCurrentTimestamp() {
            return PlaybackPositions.currentTimestamp(MediaSessionController.this);
        }
    }

    /**
     * Listener registered for catchup or program-following playback; removes itself from the
     * session once it is no longer needed.
     */
    public class SessionListener implements PlaybackListener {
        public SessionListener() {}

        @Override
        public void onReady() {
            // Removes itself when the model has no program or no recording, or when the program is
            // catchup-enabled, so it stays only for a recording whose program is not
            // catchup-enabled.
            ProgramData programData = sessionModel.getProgramData();
            Recording recording = sessionModel.getRecording();
            if (programData == null || recording == null || programData.is_catchup_enabled) {
                // Removal goes through the controller's listener field, which is also reset to
                // null.
                MediaSessionController controller = MediaSessionController.this;
                SessionListener current = controller.listener;
                if (current != null) {
                    controller.listeners.remove(current);
                    controller.listener = null;
                }
            }
        }

        @Override
        public void onPlaybackPositionUpdate(long position) {
            // While the engine is in PLAY and the host callback agrees, the listener is dropped
            // the same way as in onReady.
            PlayerControl engine = player.playbackInstance;
            if (engine != null && engine.getState() == PlayerState.PLAY) {
                StateCheck callback = hostCallback;
                if (callback != null && callback.shouldRemoveSessionListener()) {
                    MediaSessionController controller = MediaSessionController.this;
                    SessionListener current = controller.listener;
                    if (current != null) {
                        controller.listeners.remove(current);
                        controller.listener = null;
                    }
                }
            }
        }

        /**
         * This and the remaining overrides only call the empty interface defaults, so they do
         * nothing.
         */
        @Override
        public void onBuffering() {
            PlaybackListener.super.onBuffering();
        }

        @Override
        public void onPlayRequested(ChannelItem channel, MediaSessionType sessionType, boolean changed) {
            PlaybackListener.super.onPlayRequested(channel, sessionType, changed);
        }

        @Override
        public void onPause() {
            PlaybackListener.super.onPause();
        }

        @Override
        public void onResume() {
            PlaybackListener.super.onResume();
        }

        @Override
        public void onPlaybackFinished() {
            PlaybackListener.super.onPlaybackFinished();
        }

        @Override
        public void onSeekEnd() {
            PlaybackListener.super.onSeekEnd();
        }

        @Override
        public void onMediaEvent(MediaStats2 stats, PlaybackMetrics metrics) {
            PlaybackListener.super.onMediaEvent(stats, metrics);
        }

        @Override
        public void onData(byte[] data) {
            PlaybackListener.super.onData(data);
        }

        @Override
        public void onTracksChanged(List tracks, MobiAudioTrack selectedTrack) {
            PlaybackListener.super.onTracksChanged(tracks, selectedTrack);
        }

        @Override
        public void onRelease() {
            PlaybackListener.super.onRelease();
        }

        @Override
        public void onProgress(long start, long end) {
            PlaybackListener.super.onProgress(start, end);
        }

        @Override
        public void onError(PlaybackMetrics error) {
            PlaybackListener.super.onError(error);
        }

        @Override
        public void onReset() {
            PlaybackListener.super.onReset();
        }

        @Override
        public void onMetadata(Object data) {
            PlaybackListener.super.onMetadata(data);
        }

        @Override
        public void onStopped() {
            PlaybackListener.super.onStopped();
        }

        @Override
        public void onComplete() {
            PlaybackListener.super.onComplete();
        }

        @Override
        public void onSeekStart() {
            PlaybackListener.super.onSeekStart();
        }
    }
}
