/*
 * Handles the result of playback authorization, a Pair of PlaybackInfo and AuthorizedPlayback, for
 * one MediaSessionController. It first discards results that no longer apply to a MAIN session and
 * releases their stream manager. It then either switches an ongoing catchup recording whose start
 * position lies inside the timeshift window to live, or builds a player for the session's media
 * type on a fresh VideoView or on the session surface. A built player gets the session id,
 * blackout checks for live channels and the STARTING_PLAYBACK state, and its start is wrapped in a
 * Completable. Every path that gets that far subscribes that Completable with PlaybackStartAction
 * on completion, completeAction on success and the session's errorAction on error.
 */
package app.playback.session;

import android.app.Activity;
import android.content.Context;
import android.util.TimingLogger;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.media.constants.MediaSessionType;
import com.symerex.client.connect.core.media.params.PlaybackConfiguration;
import com.symerex.client.connect.core.media.session.State;
import com.symerex.client.connect.core.media.streammanager.StreamSessionManager;
import com.symerex.client.mediaengine.VideoView;
import com.symerex.client.mediaengine.ViewMode;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.Recording;

import app.epg.guide.ChannelItem;
import app.core.logging.Logger2;
import app.media.engine.SurfaceContainer;
import app.media.engine.SurfaceViewContainer;
import media.init.PlaybackInfo;
import app.playback.model.PlaybackSession;
import app.playback.session.auth.AuthorizedPlayback;
import media.player.BasePlayer;
import app.player.session.CatchupPlayerPresenter;
import app.player.session.LiveProgramPlayer;
import app.player.session.RecordingPlayer;
import app.player.session.VodPlayer;

import kotlin.Pair;

import rx.Emitter;

/**
 * After playback authorization was successful, this action creates the player for the session
 * and starts playback.
 */
public final class PlaybackAuthorizedAction implements rx.functions.Action1 {

    public final MediaSessionController session;
    /**
     * Session model this authorization was requested for; it is compared with the controller's
     * current model to detect a newer request.
     */
    public final PlaybackSession params;
    /**
     * May be null; the authorized split is added only when it is present.
     */
    public final TimingLogger timingLogger;
    /**
     * Runs when the final Completable completes.
     */
    public final rx.functions.Action0 completeAction;

    public PlaybackAuthorizedAction(MediaSessionController session, PlaybackSession params,
                                    TimingLogger timingLogger, rx.functions.Action0 completeAction) {
        this.session = session;
        this.params = params;
        this.timingLogger = timingLogger;
        this.completeAction = completeAction;
    }

    @Override
    public final void call(Object o) {
        Pair<PlaybackInfo, AuthorizedPlayback> pair = (Pair<PlaybackInfo, AuthorizedPlayback>) o;
        MediaSessionController session = this.session;
        PlaybackSession params = this.params;
        TimingLogger timingLogger = this.timingLogger;
        rx.functions.Action0 completeAction = this.completeAction;

        EventConstants.LogLevel level = EventConstants.LogLevel.WARN;

        // The authorization subscription has delivered its result, so the controller's reference
        // is dropped before any stale check can return.
        session.authorizeSubscription = null;

        PlaybackInfo playbackInfo = pair.getFirst();
        AuthorizedPlayback authorizedPlayback = pair.getSecond();

        // check if the action is stale, i.e. the session is not the latest one
        if(!session.isSameSession(params) && session.mediaSessionType == MediaSessionType.MAIN) {
            Logger2.getInstance().log("MediaSession", level,
                    "another playback session started, preempted!");
            StreamSessionManager streamSessionManager = authorizedPlayback.streamManager;
            if (streamSessionManager != null) {
                streamSessionManager.release();
            }
            return;
        }

        // check if the action is stale, i.e. the state changed while authorizing
        if(session.stateManager.state != State.AUTHORIZING_PLAYBACK && session.mediaSessionType == MediaSessionType.MAIN) {
            Logger2.getInstance().log("MediaSession", level,
                    "state is not AUTHORIZING_PLAYBACK, preempted!");
            // authorization call took long and now in another state, discard authorization
            StreamSessionManager streamManager = authorizedPlayback.streamManager;
            if (streamManager != null) {
                streamManager.release();
            }
            return;
        }

        if (timingLogger != null)
            timingLogger.addSplit("playback authorized");

        // The listener proxy is told about completion before any player exists, including when the
        // result then switches to live.
        session.listenerProxy.onComplete();

        // Start position from the authorization result; it decides the live switch and is also
        // handed to the player start source.
        long position = playbackInfo.getPosition();

        Logger2.getInstance().log("MediaSession", EventConstants.LogLevel.VERBOSE,
                "creating {} player", params.mediaType);

        rx.Completable stateSwitched = null;
        boolean breakPlaybackCreation = false;
        // skipLiveSwitch in the session options bypasses the live switch, so even an ongoing
        // catchup recording is played as a recording.
        if (!session.options.skipLiveSwitch) {
            if (params.mediaType == MediaConstants.MEDIA_TYPE.RECORDING && params.catchup) {
                ContentData contentData = params.programItem;

                String epgid = contentData.programData.channel_id;
                ChannelItem channel = AppManager.coreController.getGuideRepository().findChannel(epgid);
                // A program whose channel id is not in the guide repository aborts with
                // IllegalArgumentException, thrown out of call.
                if (channel == null)
                    throw new IllegalArgumentException("Channel id (" + epgid + ") is not valid.");

                Recording recording = params.getRecording();
                long maxStart = Math.max(session.timeshiftWindow.getTimeshiftStart(channel), session.timeshiftWindow.getCachedStartTime(channel));

                // All conditions must hold: the start position is at or after the later of the
                // timeshift start and the cached start, the recording exists with status ongoing
                // in any letter case, and the program airs now. Example: with a window start of
                // 1000 and a position of 1200 on an airing ongoing recording, playback switches to
                // live at 1200.
                if (position >= maxStart &&
                        recording != null && "ongoing".equalsIgnoreCase(recording.recording_status)
                        && contentData.isAiringNow()) {
                    // this recording is ongoing and the start position is beyond of live point we
                    // need to play this content as "live"
                    session.stateManager.setState(State.STOPPED);
                    // the authorized stream is not used for the live switch
                    StreamSessionManager liveSwitchStreamManager = authorizedPlayback.streamManager;
                    if (liveSwitchStreamManager != null) {
                        liveSwitchStreamManager.release();
                    }

                    ProgramData programData = contentData.programData;
                    Logger2.getInstance().log("MediaSession", EventConstants.LogLevel.DEBUG,
                            "Switching to live");
                    session.switchToLive(programData, position);
                    // skip creating a player for this authorization
                    breakPlaybackCreation = true;
                    // An already completed Completable lets the shared subscription at the end
                    // still run PlaybackStartAction and completeAction.
                    stateSwitched = rx.Completable.complete();
                }
            }
        }
        if (!breakPlaybackCreation) {
            BasePlayer currentPlayer = session.player;
            if (currentPlayer != null) {
                // Actions queued on the previous player are cleared while holding that list's
                // lock, before a new player replaces it.
                synchronized (currentPlayer.pendingActions) {
                    currentPlayer.pendingActions.clear();
                }
            }

            Activity activity = session.activityRef.get();
            FrameLayout layout = session.layoutHolder.getLayout();
            Surface surface = session.layoutHolder.getSurface();
            BasePlayer player = null;
            // An activity with a layout takes precedence over a surface; with neither,
            // IllegalStateException is thrown.
            if (activity != null && layout != null) {
                // create VideoView and start player with it
                StreamSessionManager sesStreamMgr = authorizedPlayback.streamManager;
                String sesUrl = authorizedPlayback.uri;
                SurfaceContainer layoutHolder = session.layoutHolder;
                // prepare activity layout
                if (layoutHolder instanceof SurfaceViewContainer) {
                    FrameLayout container = layoutHolder.getLayout();
                    if (container != null) {
                        // The container is emptied first, so the VideoView added here is its only
                        // child.
                        if (container.getChildCount() > 0)
                            container.removeAllViews();
                        VideoView videoView = new VideoView(activity);
                        // Overlay session types put the surface in the media overlay Z-order and
                        // use FILL view mode; other types keep the VideoView defaults.
                        if (session.mediaSessionType.isOverlay()) {
                            videoView.getSurfaceView().setZOrderMediaOverlay(true);
                            videoView.setViewMode(ViewMode.FILL);
                        }
                        videoView.setVisibility(View.VISIBLE);
                        videoView.setTag("VideoView");
                        container.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                    }
                }
                PlaybackConfiguration configuration;
                // Player type comes from the media type ordinal: 0 builds LiveProgramPlayer, 1
                // VodPlayer, and 2 CatchupPlayerPresenter for a catchup session or RecordingPlayer
                // otherwise. Each copies autoPlay and playbackOptions from the PlaybackInfo
                // configuration. Any other ordinal leaves player null, which leads to the
                // could-not-create-player error below.
                switch (session.sessionModel.mediaType.ordinal()) {
                    case 0:
                        player = new LiveProgramPlayer(session, activity.getApplicationContext(),
                                activity, playbackInfo, sesStreamMgr, sesUrl);
                        configuration = playbackInfo.getPlaybackConfiguration();
                        player.autoPlay = configuration.autoPlay;
                        player.playbackOptions = configuration.playbackOptions;
                        break;
                    case 1:
                        player = new VodPlayer(session, activity, playbackInfo, sesStreamMgr, sesUrl);
                        configuration = playbackInfo.getPlaybackConfiguration();
                        player.autoPlay = configuration.autoPlay;
                        player.playbackOptions = configuration.playbackOptions;
                        break;
                    case 2:
                        player = session.sessionModel.catchup ?
                                new CatchupPlayerPresenter(session, activity.getApplicationContext(),
                                        activity, playbackInfo, sesStreamMgr, sesUrl) :
                                new RecordingPlayer(session, activity.getApplicationContext(),
                                        activity, playbackInfo, sesStreamMgr, sesUrl);
                        configuration = playbackInfo.getPlaybackConfiguration();
                        player.autoPlay = configuration.autoPlay;
                        player.playbackOptions = configuration.playbackOptions;
                        break;
                }
                // The controller's player is replaced even when the new value is null.
                session.player = player;
            } else if (surface != null){
                // create the player for the surface
                Context context = session.appContext;
                StreamSessionManager sesStreamMgr = authorizedPlayback.streamManager;
                String sesUrl = authorizedPlayback.uri;
                Context applicationContext = context.getApplicationContext();
                PlaybackConfiguration configuration;
                switch (session.sessionModel.mediaType.ordinal()) {
                    case 0:
                        player = new LiveProgramPlayer(session, applicationContext,
                                null, playbackInfo, sesStreamMgr, sesUrl);
                        configuration = playbackInfo.getPlaybackConfiguration();
                        player.autoPlay = configuration.autoPlay;
                        player.playbackOptions = configuration.playbackOptions;
                        break;
                    case 1:
                        player = new VodPlayer(session, applicationContext, playbackInfo, sesStreamMgr, sesUrl);
                        configuration = playbackInfo.getPlaybackConfiguration();
                        player.autoPlay = configuration.autoPlay;
                        player.playbackOptions = configuration.playbackOptions;
                        break;
                    case 2:
                        player = session.sessionModel.catchup ?
                                new CatchupPlayerPresenter(session, applicationContext,
                                        null, playbackInfo, sesStreamMgr, sesUrl) :
                                new RecordingPlayer(session, applicationContext,
                                        null, playbackInfo, sesStreamMgr, sesUrl);
                        configuration = playbackInfo.getPlaybackConfiguration();
                        player.autoPlay = configuration.autoPlay;
                        player.playbackOptions = configuration.playbackOptions;
                        break;
                }
                session.player = player;
            } else {
                throw new IllegalStateException("Expected either an activity and framelayout container or a surface");
            }

            BasePlayer ctmpPlayer = session.player;

            if (ctmpPlayer != null) {
                ctmpPlayer.setSessionId(session.sessionId);
                Logger2.getInstance().log("MediaSession", EventConstants.LogLevel.VERBOSE,
                        "created player {}, starting playback", session.player);
                // A live channel's blackout checks start once its player exists (a policy shows on it).
                if (session.sessionModel.mediaType == MediaConstants.MEDIA_TYPE.LIVE && session.sessionModel.getChannelInfo() != null) {
                    session.blackoutChecker.startBlackout(session.sessionModel.getChannelInfo());
                }
                // Called with the application context, the media session token and the session
                // model each time a player is created.
                com.symerex.talsara.MobiTalsaRaProvider.getInstance().create(session.appContext, session.mediaSession.getSessionToken(), session.sessionModel);
                TimingLogger playerTimingLogger = session.options.timingLogger;

                // STARTING_PLAYBACK is set before the start Completable is built and subscribed.
                session.stateManager.setState(State.STARTING_PLAYBACK);

                BasePlayer basePlayer = session.player;
                // Observable.create runs the ErrorAction source only when the subscription below
                // happens, with no backpressure. Converting it to a Completable keeps only
                // completion or error, and TimingSplitAction adds a split to the options' timing
                // logger on completion.
                stateSwitched = rx.Observable.create(new ErrorAction(session, basePlayer, playerTimingLogger, position,
                        1.0F, authorizedPlayback),
                        Emitter.BackpressureMode.NONE)
                        .toCompletable().doOnCompleted(new TimingSplitAction(playerTimingLogger));
            } else {
                Throwable txt = new IllegalStateException("Could not create player");
                // Reached only when the media type produced no player; the error reaches the
                // session's errorAction through the final subscription.
                stateSwitched = rx.Completable.error(txt);
            }
        }


        // stateSwitched is set on every path that reaches here. PlaybackStartAction gets this
        // action's timing logger, while the player start above uses the session options' timing
        // logger.
        stateSwitched.doOnCompleted(new PlaybackStartAction(session, timingLogger))
                .subscribe(completeAction, session.errorAction);
    }
}
