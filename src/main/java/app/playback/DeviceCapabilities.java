package app.playback;

import android.app.Activity;
import android.content.Context;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.media.authorization.PlaybackException;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.rest.data.ProgramData;

import app.alert2.ErrorAlert;
import app.media.engine.PlayerControl;
import app.playback.model.PlaybackSession;
import app.playback.session.MediaSessionController;
import app.util.TimeUtils;

/**
 * What this device's playback can do and where it is in time, and how playback errors are shown.
 */
public final class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    /** The time, in seconds, that a session's live stream is at now. */
    public static long getCurrentTime(MediaSessionController session) {
        return TimeUtils.serverTimeSeconds();
    }

    /**
     * The live point a session may seek to at most, in seconds: the live edge its player's engine
     * has reached in the stream, or the current time while it knows none.
     */
    public static long getLivePoint(MediaSessionController session) {
        PlayerControl engine = session != null && session.player != null ? session.player.playbackInstance : null;
        long edge = engine != null ? engine.getBufferPosition() : -1L;
        return edge > 0 ? edge : getCurrentTime(session);
    }

    /** The live edge of a session's stream, in seconds; the server time when there is none. */
    public static long getPlaybackTime(MediaSessionController session) {
        return getLivePoint(session);
    }

    public static long getStartTimeSeconds(ProgramData programData) {
        return programData.start_time;
    }

    /** True once the session plays, pauses or buffers. */
    public static boolean isPlaybackReady(MediaControllerCompat controller) {
        PlaybackStateCompat state = controller != null ? controller.getPlaybackState() : null;
        if (state == null) {
            return false;
        }
        int s = state.getState();
        return s == PlaybackStateCompat.STATE_PLAYING || s == PlaybackStateCompat.STATE_PAUSED
                || s == PlaybackStateCompat.STATE_BUFFERING;
    }

    /**
     * True while the session offers seeking: a live programme's timeshift (the session offers
     * seek-to), or a movie or recording once it plays (its session callback seeks in them).
     */
    public static boolean canSeek(MediaControllerCompat controller) {
        PlaybackStateCompat state = controller != null ? controller.getPlaybackState() : null;
        if (state != null && (state.getActions() & PlaybackStateCompat.ACTION_SEEK_TO) != 0) {
            return true;
        }
        MediaSessionController session = controller != null ? app.playback.session.Player2.getInstance().getSession(controller.getSessionToken()) : null;
        return isPlaybackReady(controller) && session != null && session.sessionModel != null
                && session.sessionModel.mediaType != MediaConstants.MEDIA_TYPE.LIVE;
    }

    /** Only the TV app resumes a paused live stream by itself. */
    public static boolean isAutoResumeSupported() {
        return AppManager.isConfigFlagSet();
    }

    /** True when both name the same content. */
    public static boolean isCurrentContent(ContentData content, ContentData current) {
        return content != null && current != null && content.contentId != null
                && content.contentId.equals(current.contentId);
    }

    /** The text to show for a playback error. */
    public static String errorMessage(Activity activity, Throwable error) {
        if (error == null) {
            return null;
        }
        return error.getMessage() != null ? error.getMessage() : error.getClass().getSimpleName();
    }

    /** Shows a playback that may not start. */
    public static void handlePlaybackException(Activity activity, Throwable error) {
        showPlaybackError(activity, error);
    }

    /** Shows a playback error in an error dialog; the service's code, when known, goes with it. */
    public static void showPlaybackError(Context context, Throwable error) {
        if (!(context instanceof Activity)) {
            return;
        }
        ErrorAlert.Builder builder = new ErrorAlert.Builder(ErrorType.MEDIA_ERROR);
        builder.message = errorMessage((Activity) context, error);
        builder.cause = error;
        if (error instanceof PlaybackException && ((PlaybackException) error).getDiagnosticCode() != null) {
            builder.setCode(((PlaybackException) error).getDiagnosticCode());
        }
        builder.cancelable = true;
        builder.show((Activity) context);
    }

    /**
     * True when the session's player takes the mute action ("muteCustomAction", by volume), as the
     * app's own player does; the emergency alert then mutes instead of pausing.
     */
    public static boolean isMuteSupported() {
        return true;
    }

    /**
     * The same capability under the name the end of an emergency alert asks it: the player was
     * muted by the mute action, so it is unmuted the same way.
     */
    public static boolean usesExternalPlayer() {
        return isMuteSupported();
    }

    /** The server time, in seconds, for a session. */
    public static long getServerTime(MediaSessionController session) {
        return getCurrentTime(session);
    }

    /** A programme may start over when it allows it and airs now. */
    public static boolean isStartOverAvailable(ProgramData program, MediaSessionController session) {
        if (program == null || !program.is_startover_enabled) {
            return false;
        }
        long now = getServerTime(session);
        return program.start_time <= now && now < program.end_time;
    }

    /** A programme supports start over when its data allows it. */
    public static boolean isStartoverSupported(ProgramData program, PlaybackSession session) {
        return program != null && program.is_startover_enabled;
    }

    /** A content may start over when it allows it and the session, if any, plays live. */
    public static boolean isStartoverAllowed(ContentData content, PlaybackSession session) {
        return content != null && content.isStartoverEnabled()
                && (session == null || session.mediaType == MediaConstants.MEDIA_TYPE.LIVE);
    }
}
