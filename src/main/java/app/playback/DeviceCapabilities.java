package app.playback;

import android.app.Activity;
import android.content.Context;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.media.authorization.PlaybackException;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.rest.data.ProgramData;

import app.alert2.ErrorAlert;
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

    /** The live point a session may seek to at most, in seconds. */
    public static long getLivePoint(MediaSessionController session) {
        return getCurrentTime(session);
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

    /** True while the session offers seeking. */
    public static boolean canSeek(MediaControllerCompat controller) {
        PlaybackStateCompat state = controller != null ? controller.getPlaybackState() : null;
        return state != null && (state.getActions() & PlaybackStateCompat.ACTION_SEEK_TO) != 0;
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
}
