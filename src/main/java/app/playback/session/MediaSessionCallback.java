/*
 * Turns MediaSessionCompat transport commands into actions on one MediaSessionController. Play,
 * pause, stop and seek are gated on the ordinal of the controller's current State, while the mute,
 * caption, auto-resume and audio track custom actions are decoded from their Bundle extras. Seeks
 * take one of three routes by media type: live seeks with a program item become absolute
 * epoch-second times passed to seekToTime, recording seeks are offset from the recording start,
 * and VOD seeks use the relative offset. seekToTime clamps to the live point and, for a time
 * before the timeshift window, either restarts playback from a catchup URL or jumps to live.
 * seekToPosition then seeks the player, resumes it and starts blackout checks, and the optional
 * StateCheck can veto VOD and recording resume and catchup restarts.
 */
package app.playback.session;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.TimingLogger;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.media.params.PlaybackConfiguration;
import com.symerex.client.connect.core.media.session.State;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.mediaengine.MobiAudioTrackType;
import com.symerex.client.mediaengine.PlayerState;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.Recording;

import app.deeplink.DeepLinks;
import app.epg.guide.ChannelItem;
import app.core.logging.Logger2;
import app.media.engine.MediaPlayerApi;
import app.media.engine.PlayerControl;
import app.media.engine.source.ExtendedPlayer;
import app.media.tracks.MobiAudioTrack;
import app.playback.DeviceCapabilities;
import app.playback.audio.AudioPreferences;
import app.media.CcManager;
import app.playback.model.PlaybackSession;
import app.util.TimeUtils;
import media.player.BasePlayer;
import media.player.ResumePlaybackTask;

/**
 * MediaSessionCallback receives remote/local playback transport control commands for the
 * currently active {@link MediaSessionController}.
 */
public class MediaSessionCallback extends MediaSessionCompat.Callback {

    public final MediaSessionController mobiSession;
    /**
     * onCustomAction works on this router's session field rather than on mobiSession directly.
     */
    public final CustomActionSender commandRouter;
    public final StateCheck catchupSource;

    /**
     * catchupSource may be null; every use treats null the same as live being allowed.
     */
    public MediaSessionCallback(MediaSessionController mobiSession,
                         StateCheck catchupSource) {
        this.mobiSession = mobiSession;
        this.commandRouter = new CustomActionSender(this.mobiSession);
        this.catchupSource = catchupSource;
    }

    @Override
    public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
        // Reports every media button intent as handled without calling the superclass, so the
        // library's default dispatch of button presses to onPlay, onPause and the other transport
        // methods does not happen here.
        return true;
    }

    @Override
    public void onPlay() {
        // Only State ordinal 4 with an active player acts; in any other state the play command is
        // ignored.
        switch (mobiSession.stateManager.state.ordinal()) {
            case 4:
                if (mobiSession.player.isActive()) {
                    PlaybackSession sessionData = mobiSession.sessionModel;
                    MediaConstants.MEDIA_TYPE typeOfMedia = sessionData.mediaType;
                    // A live resume goes through seekToTime at the current position, so the
                    // live-point clamp and timeshift-window checks apply before the player state
                    // is marked PLAY.
                    if (typeOfMedia == MediaConstants.MEDIA_TYPE.LIVE) {
                        seekToTime(mobiSession.player.getPosition());
                        mobiSession.playerState = PlayerState.PLAY;
                    } else if (typeOfMedia == MediaConstants.MEDIA_TYPE.VOD || typeOfMedia == MediaConstants.MEDIA_TYPE.RECORDING) {
                        // When catchupSource refuses (it has released the session), VOD and
                        // recording play is not resumed here.
                        if (catchupSource == null || catchupSource.isLiveAllowed()) {
                            BasePlayer player = mobiSession.player;
                            // The resume is posted to the player's handler rather than run
                            // directly, so it executes on that handler's thread.
                            player.handler.post(new ResumePlaybackTask(player));
                        }
                    }
                }
                break;
        }

    }

    @Override
    public void onPlayFromUri(Uri uri, Bundle extras) {
        // Starts from a new PlaybackConfiguration rather than the session's current options, and
        // the extras Bundle is not read.
        PlaybackConfiguration options = new PlaybackConfiguration();
        options.timingLogger = new TimingLogger("PlaybackStartTime", "remote uri playback invoke");
        mobiSession.authorizeAndStartPlayback(uri, options);
    }

    @Override
    public void onPause() {
        Logger2.getInstance().log("MediaSession", EventConstants.LogLevel.DEBUG,
                "got command: PAUSE in state: {}", mobiSession.stateManager.state);

        // Pause acts only in State ordinal 4; in other states the command is only logged.
        switch (mobiSession.stateManager.state.ordinal()) {
            case 4:
                mobiSession.player.pause();
                break;
        }
    }

    @Override
    public void onStop() {
        Logger2.getInstance().log("MediaSession", EventConstants.LogLevel.DEBUG,
                "got command: STOP in state: {}", mobiSession.stateManager.state);

        // Stop is mapped by ordinal. Ordinal 1 is moved straight to STOPPED, while 2 and 4
        // subscribe to the controller's player observable when a player exists. Ordinal 3 is
        // updated to PLAYING with false as the second argument, and other states do nothing.
        switch (mobiSession.stateManager.state.ordinal()) {
            case 1:
                mobiSession.stateManager.setState(State.STOPPED);
                break;
            case 2:
            case 4:
                if(mobiSession.player != null) {
                    mobiSession.createPlayerObservable(mobiSession.player).subscribe();
                }
                break;
            case 3:
                mobiSession.stateManager.updateState(State.PLAYING, false);
                break;
        }
    }

    @Override
    public void onCustomAction(String action, Bundle extras) {
        MediaSessionController session = commandRouter.session;
        switch (action) {
            case "muteCustomAction": {
                // A missing muteState extra reads as false, which sets the volume to 1.0, while
                // true sets it to 0.0. The volume changes only when both the player and its
                // playback instance exist.
                boolean mute = extras.getBoolean("muteState", false);
                BasePlayer player = session.player;
                if (player != null) {
                    Logger2.getInstance().log(BasePlayer.TAG, EventConstants.LogLevel.VERBOSE, "mute({})", mute);
                    PlayerControl playerControl = player.playbackInstance;
                    if (playerControl != null) {
                        playerControl.setVolume(mute ? 0.0F : 1.0F);
                    }
                }
                break;
            }
            case "ccCustomAction": {
                boolean ccEnabled = extras.getBoolean("ccState");
                // The caption setting is stored in CcManager even when there is no player; an
                // existing player is also told to refresh its captions.
                CcManager.INSTANCE.setCcEnabled(ccEnabled);
                BasePlayer player = session.player;
                if (player != null) {
                    player.updateCaptions();
                }
                break;
            }
            case "autoResumeCustomAction": {
                // A missing autoResumeState extra defaults to true.
                session.playerStateListener.autoResumeEnabled = extras.getBoolean("autoResumeState", true);
                break;
            }
            case "setAudioTrackCustomAction": {
                // The int extra is an index into MobiAudioTrackType.values(). A missing key gives
                // 0, and an index outside the array throws ArrayIndexOutOfBoundsException.
                MobiAudioTrackType type = MobiAudioTrackType.values()[extras.getInt("audioTrackTypePreference")];
                String language = extras.getString("audioTrackLanguagePreference");
                BasePlayer player = session.player;
                if (player != null) {
                    // The preference is stored in AudioPreferences only when a player exists, and
                    // it is applied at once only when the playback instance is a MediaPlayerApi.
                    MobiAudioTrack preference = AudioPreferences.preferredAudioTrack = new MobiAudioTrack(language, type);
                    PlayerControl playerControl = player.playbackInstance;
                    if (playerControl instanceof MediaPlayerApi) {
                        ((MediaPlayerApi) playerControl).selectAudioTrack(preference);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onSeekTo(long offset) {
        // Offset and elapsed time are compared in milliseconds. With 30000 elapsed, an offset of
        // 45000 counts as forward, while an offset of 30000 or less counts as rewind.
        if(offset - mobiSession.stateManager.getElapsedMillis() > 0) {
            Logger2.getInstance().mediaStats.updateCount("forward");
        } else {
            Logger2.getInstance().mediaStats.updateCount("rewind");
        }

        Logger2.getInstance().log("MediaSession", EventConstants.LogLevel.DEBUG,
                "got command: SEEK to offset {} in state: {}", offset, mobiSession.stateManager.state);

        switch (mobiSession.stateManager.state.ordinal()) {
            case 1:
            case 2:
            case 3:
                // Outside State ordinal 4 the seek is only remembered, in seconds: an offset of
                // 90500 ms stores 90.
                mobiSession.seekPosition = (int)offset / 1000;
                break;
            case 4:
                PlaybackSession sessionData = mobiSession.sessionModel;
                MediaConstants.MEDIA_TYPE typeOfMedia = sessionData.mediaType;
                // Live content needs a program item so the offset can be anchored to the program
                // start. Without one, a live seek falls to the else branch, where neither the
                // recording nor the VOD seek matches, so nothing seeks.
                if(typeOfMedia == MediaConstants.MEDIA_TYPE.LIVE && sessionData.programItem != null) {
                    long timestamp = toAbsoluteTime(offset);
                    Logger2.getInstance().log("MediaSession", EventConstants.LogLevel.DEBUG,
                            "LIVE seeking to absolute timetamp {}", timestamp);
                    seekToTime(timestamp);
                } else {
                    if (typeOfMedia == MediaConstants.MEDIA_TYPE.RECORDING
                            && sessionData.contentData.isAiringNow()
                            && mobiSession.sessionModel.catchup) {
                        // For an ongoing catchup recording, a seek that reaches the live edge
                        // (server time minus the live offset) switches the session to live at the
                        // absolute timestamp. It then returns before any recording seek.
                        long time = TimeUtils.serverTimeSeconds();
                        if (offset > time - RecordingUtils.INSTANCE.getLiveOffset()
                                || toAbsoluteTime(offset) >= TimeUtils.serverTimeSeconds() - RecordingUtils.INSTANCE.getLiveOffset()) {
                            long timestamp = toAbsoluteTime(offset);
                            mobiSession.switchToLive(mobiSession.sessionModel.getProgramData(), timestamp);
                            Logger2.getInstance().log("MediaSession", EventConstants.LogLevel.DEBUG,
                                    "ONGOING RECORDING seeking to live timestamp {}", timestamp);
                            return;
                        }
                    }

                    if (sessionData.mediaType == MediaConstants.MEDIA_TYPE.RECORDING) {
                        Recording recording = sessionData.getRecording();
                        long startTime = RecordingUtils.INSTANCE.getRecordingRange(recording).start;
                        // Recording offsets are rebased on the recording range start: 60000 ms
                        // into a recording that starts at 5000 seeks to 5060.
                        long absoluteTime = offset / 1000 + startTime;
                        Logger2.getInstance().log("MediaSession", EventConstants.LogLevel.DEBUG,
                                "RECORDING seeking to absolute timestamp {}", absoluteTime);
                        mobiSession.player.seekTo(absoluteTime);
                    } else if(sessionData.mediaType == MediaConstants.MEDIA_TYPE.VOD) {
                        Logger2.getInstance().log("MediaSession", EventConstants.LogLevel.DEBUG,
                                "VOD seeking to relative offset {}", offset);
                        // VOD seeks take the relative offset in seconds, so 60000 ms becomes 60.
                        mobiSession.player.seekTo(offset / 1000);
                    }
                }

                break;
        }
    }

    /**
     * @param offset offset from the program start in milliseconds
     * @return absolute time in seconds
     */
    public final long toAbsoluteTime(long offset) {
        // Requires sessionModel.programItem and its programData to be non-null, otherwise this throws
        // NullPointerException.
        long startTime = mobiSession.sessionModel.programItem.programData.start_time;
        // Example: 120000 ms into a program with start_time 1000 gives 1120.
        return offset / 1000 + startTime;
    }

    /**
     *
     * @param time in unix epoch seconds
     */
    public final void seekToTime(long time) {
        // Any request at or past the live point is clamped to it before the window check.
        long livePoint = DeviceCapabilities.getLivePoint(mobiSession);
        if (time >= livePoint) {
            Logger2.getInstance().log("MediaSession", EventConstants.LogLevel.DEBUG,
                    "tried to seek past the live point, jumping to live");
            time = livePoint;
        }
        ChannelItem channel = mobiSession.sessionModel.contentData != null
                ? mobiSession.sessionModel.contentData.channelInfo : null;
        // The earliest seekable time is the later of the timeshift start and the cached start for
        // the session's channel. The channel is null when there is no content data.
        long max = Math.max(mobiSession.timeshiftWindow.getTimeshiftStart(channel),
                mobiSession.timeshiftWindow.getCachedStartTime(channel));
        if (time < max) {
            ContentData contentData = mobiSession.sessionModel.contentData;
            // Catchup handling applies to a time before that window only when content data is
            // missing or the session does not match its channel. Otherwise even an early time goes
            // straight to seekToPosition.
            if (contentData == null || !mobiSession.sessionModel.matchesChannel(contentData.channelInfo)) {
                boolean isCatchupSupport;
                ContentData program = mobiSession.sessionModel.programItem;
                // With no program, or a past program without catchup, catchup is allowed only for
                // live sessions whose program data has catchup enabled, so a null program always
                // ends in the jump to live. Any other program counts as catchup-capable.
                if (program == null || program.isPastWithoutCatchup()) {
                    isCatchupSupport = mobiSession.sessionModel.mediaType ==
                            MediaConstants.MEDIA_TYPE.LIVE && program != null && program.programData != null
                            && program.programData.is_catchup_enabled;
                } else {
                    isCatchupSupport = true;
                }

                if (isCatchupSupport) {
                    // When catchupSource refuses live, the seek is dropped entirely.
                    if (catchupSource != null && !catchupSource.isLiveAllowed()) {
                        return;
                    }
                    // need to stop and resume playback with the new seek time
                    ProgramData programData = mobiSession.sessionModel.programItem.programData;
                    Logger2.getInstance().log("MediaSession", EventConstants.LogLevel.DEBUG,
                            "Switch to catchup: seek to absolute timestamp {} (current time is {})",
                            time, TimeUtils.serverTimeSeconds());
                    // The deep link carries the seek as seconds from the program start: time 1600
                    // with start_time 1000 gives 600.
                    String url = DeepLinks.buildPlaybackUrlDetailed(null, programData.id,
                            time - programData.start_time, true);
                    Uri uri = Uri.parse(url);
                    PlayerControl playerControl = mobiSession.player.playbackInstance;
                    // The current player state is recorded on the controller before the restart,
                    // or CLOSED when there is no playback instance.
                    mobiSession.playerState = playerControl != null ? playerControl.getState() : PlayerState.CLOSED;
                    // Playback restarts through authorization with the session's existing options
                    // instead of seeking the current player.
                    mobiSession.authorizeAndStartPlayback(uri, mobiSession.options);
                    return;
                } else {
                    // handle seek control for channel
                    // we can switch to catchup content if it is enabled
                    // otherwise should start to playback live content
                    seekToPosition(livePoint);
                    return;
                }
            }
        }
        seekToPosition(time);
    }

    public final void seekToPosition(long time) {
        Logger2.getInstance().log("MediaSession", EventConstants.LogLevel.DEBUG,
                "current media time {}, requested time {}", mobiSession.player.getPosition(), time);
        // The player seeks only when the requested time differs from its position, so a repeated
        // request skips the seek but still runs the resume and blackout steps.
        if (time != mobiSession.player.getPosition()) {
            Logger2.getInstance().log("MediaSession", EventConstants.LogLevel.DEBUG,
                    "seeking to position {}", time);
            mobiSession.player.seekTo(time);
        }

        // resume playback immediately
        if (mobiSession.player.isActive()) {
            Logger2.getInstance().log("MediaSession", EventConstants.LogLevel.DEBUG,
                    "resuming playback on live player directly");
            BasePlayer player = mobiSession.player;
            player.handler.post(new ResumePlaybackTask(player));
        }
        String channelId = mobiSession.sessionModel.getChannelId();
        // The channel is looked up again in the guide repository by the session's channel id, and
        // blackout checks start only when that lookup finds it.
        ChannelItem channel = AppManager.coreController.getGuideRepository().findChannel(channelId);
        if (channel != null) {
            mobiSession.blackoutChecker.startBlackout(channel);
        }
    }

}
