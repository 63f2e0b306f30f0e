/*
 * Reports playback to a stream manager service and turns its replies into allow or deny results.
 * Each action (play, heartbeat, stop) goes through sendStreamAction, which builds a
 * StreamCounterRequest from the item, the controller's playback state and device data. start and
 * heartbeat then pass the reply through handleResponse, which blocks while StreamResponseHandler
 * maps a success and StreamErrorMapper maps a failure. currentItem is set by an allowed start and
 * cleared by stop, and RetryOnClientError needs it set to replay a play.
 */
package app.playback.stream;

import android.content.Context;
import android.os.Build;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.itv.tv.platform.R;
import com.symerex.client.auth.AuthController;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.mediaengine.PlayerType;
import com.symerex.client.util.NetworkUtil;
import com.symerex.platform.core.dto.StreamCounterRequest;
import com.symerex.platform.core.dto.StreamCounterResponse;
import com.symerex.platform.core.rest.StreamManagerServiceApi;

import app.content.util.ServiceLocator;
import app.core.logging.Logger2;
import app.di.AppComponent2;
import app.flags.overrides.PrefOverrides;
import app.playback.streaming.StreamSession;
import app.playback.streaming.StreamSession.StreamSessionResult.StreamAllowed;
import app.session.SessionManager;
import app.tvcontroller.StringUtils;
import media.init.ExtendedPlaybackInfo;
import media.init.PlaybackInfo;

import rx.Single;

import java.util.concurrent.CountDownLatch;

/**
 * Symerex channel stream session manager implementation.
 */
public class SymerexStreamSession implements StreamSession {

    private static final String CHANNEL = "channel";
    private static final String VOD = "vod";
    private static final String RECORDING = "recording";

    private static final String UNKNOWN = "unknown";

    /**
     * Shared by every instance and created by the first constructor that gets past the player type
     * check; later instances reuse it.
     */
    public static StreamManagerServiceApi streamManagerService = null;

    public final Context context;
    public final AuthController authController;
    public final ProfileManager profileManager;
    public final String sessionId;
    public final String playerType;
    public final MediaControllerCompat mediaController;

    /**
     * Item from the last allowed start, cleared by stop; heartbeat retries on 4xx errors happen
     * only while it is set.
     */
    public PlaybackInfo currentItem;
    /**
     * Last non-empty URL signing key from a reply; it is kept when later replies carry none, and
     * it is returned inside StreamAllowed.
     */
    public String encryptionKey;
    /**
     * Replaced by each successful reply; a reply with a zero or negative keep-alive resets it to
     * this same default.
     */
    public long keepAliveTime = 180000L;

    public SymerexStreamSession(Context context, AuthController authController, PlayerType playerType, String sessionId, MediaControllerCompat mediaController) {
        this.context = context;
        this.authController = authController;
        // The app's dependency holder must be an ApiComponent, or this cast throws
        // ClassCastException.
        AppComponent2.ApiComponent appComponent = (AppComponent2.ApiComponent) AppManager.dependencies;
        this.profileManager = appComponent.getProfileManager();
        this.mediaController = mediaController;

        // Determine player type
        if (playerType == PlayerType.DASH_EXO) {
            this.playerType = "dash";
        } else if (playerType == PlayerType.HLS_EXO) {
            this.playerType = "hls";
        } else {
            // Only DASH and HLS Exo players are accepted, and the throw happens before the shared
            // service is created.
            throw new IllegalArgumentException("Unexpected player type " + playerType);
        }

        // Set session ID
        this.sessionId = sessionId;

        // Create network service
        if (streamManagerService == null) {
            streamManagerService = AppManager.coreController.getRestConnector().getNewService(context, StreamManagerServiceApi.class);
        }
    }

    @Override
    public StreamSessionResult start(PlaybackInfo item) {
        // Send play action
        StreamSessionResult result = this.handleResponse(sendStreamAction("play", item, item.getPosition()));
        // Only an allowed start records the item, so a denied start leaves currentItem as it was.
        if (result instanceof StreamAllowed) {
            currentItem = item;
        }
        return result;
    }

    @Override
    public StreamSessionResult heartbeat(PlaybackInfo item, long position) {
        PlaybackStateCompat state = mediaController.getPlaybackState();
        // state 1 is stopped
        boolean isRunning = (state.getState() != 1);
        // While the controller reports stopped, no request is sent and an allowed result with a
        // null key is returned. Otherwise the deferred HeartbeatCall builds the request at
        // subscription and adds the 4xx play retry.
        if (isRunning) {
            return handleResponse(Single.defer(new HeartbeatCall(this, item, position)));
        } else {
            return new StreamAllowed(null);
        }
    }

    @Override
    public long getKeepAliveTime() {
        return keepAliveTime;
    }

    @Override
    public void stop(PlaybackInfo item, long position) {
        // onErrorComplete turns a failed stop request into completion, so the subscribe below
        // returns normally either way.
        rx.Observable stopStream = sendStreamAction("stop", item, position).toCompletable().onErrorComplete().toObservable();
        // Block until the stop action completes and rethrow its error, if any
        rx.observables.BlockingObservable blocking = stopStream.toBlocking();
        CountDownLatch latch = new CountDownLatch(1);
        Throwable[] errors = {null};
        // Waits on the calling thread until the stop request finishes.
        blocking.subscribe();
        Throwable error = errors[0];
        if (error != null) {
            StringUtils.propagate(error);
            throw null;
        }
        // Cleared after the stop request, so later heartbeat errors no longer replay a play.
        currentItem = null;
    }

    public final StreamSessionResult handleResponse(Single<StreamCounterResponse> response) {
        // Store the URL substitution key, if it exists in the response and map the error if there is one
        Single responseAction = response.flatMap(new StreamResponseHandler(this));
        StreamErrorMapper mapper = new StreamErrorMapper(this);
        Single mappedResult = responseAction.onErrorResumeNext(mapper);
        // Waits on the calling thread, and an exception thrown inside either mapper surfaces here.
        return (StreamSessionResult) mappedResult.toBlocking().value();
    }

    public final Single<StreamCounterResponse> sendStreamAction(String action, PlaybackInfo item, long position) {
        // Read on every action, so each request carries the token current at call time.
        String bearer = authController.getBearerToken();

        // Media type of the stream action
        String mediaType;
        // The choice is made by enum ordinal, so reordering MEDIA_TYPE changes what is sent.
        // Ordinal 2 requires an ExtendedPlaybackInfo or the cast throws, and a blacked-out item of
        // that kind is reported as a channel.
        switch (item.getMediaType().ordinal()) {
            case 0:
                mediaType = CHANNEL;
                break;
            case 1:
                mediaType = VOD;
                break;
            case 2:
                mediaType = ((ExtendedPlaybackInfo) item).isBlackedOut() ? CHANNEL : RECORDING;
                break;
            default:
                mediaType = UNKNOWN;
        }
        String stream_sid = SessionManager.getInstance().getSessionId();
        String playbackTech;
        PlaybackStateCompat state = mediaController.getPlaybackState();

        int playState = state.getState();
        // Example: a paused controller sends pause, a playing or buffering one sends play, and
        // none, stopped or error send null.
        switch (playState) {
            case 2: // paused
                playbackTech = "pause";
                break;
            case 0: // none
            case 1: // stopped
            case 7: // error
                playbackTech = null;
                break;
            default:
                playbackTech = "play";
        }

        long duration = 0;
        // Live items always send a duration of zero.
        if (item.getMediaType() != MediaConstants.MEDIA_TYPE.LIVE) {
            duration = item.getDuration();
        }

        boolean enable = PrefOverrides.RecordingOohOverrides.isStreamIpCheckEnabled();
        // The override is applied before the client config flag below is read.
        if (enable) {
            PrefOverrides.applyBoolean(R.string.pref_enable_stream_ip_check);
        }

        String deviceId = "";
        // The device id is sent only when the client config enables the IP check; otherwise an
        // empty string is sent.
        if (ServiceLocator.getClientConfig().getBoolean("enable_stream_ip_check")) {
            deviceId = AppManager.getDeviceId();
        }

        StreamCounterRequest request = new StreamCounterRequest();
        request.appVersion = StringUtils.getAppVersion(context);
        request.deviceModel = Build.MODEL;
        request.buildFingerprint = Build.FINGERPRINT;
        request.networkType = NetworkUtil.getNetworkInfo(context).type.toString();
        request.contentId = item.getContentId();
        request.programId = item.getProgramId();
        request.position = position;
        request.duration = duration;
        request.sessionId = sessionId;
        request.playerType = playerType;
        request.deviceId = deviceId;
        request.comment = "";
        request.extras = null;
        request.tags = null;
        request.attributes = null;

        Logger2.getInstance().log("SymerexStreamSession", EventConstants.LogLevel.DEBUG, "posting action {} to symerex stream manager for media type {} and id {} ", action, item.getMediaType(), item.getContentId());
        String activeProfileId = this.profileManager.getActiveProfileId();
        // The call is converted to a Single, and doOnError logs a failure through
        // StreamActionErrorLogger without consuming it, so callers still see the error.
        return streamManagerService.streamAction(activeProfileId, bearer, stream_sid, action, mediaType, playbackTech, request, null)
                .toSingle().doOnError(new StreamActionErrorLogger(action));
    }
}
