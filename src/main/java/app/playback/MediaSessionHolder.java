package app.playback;

import android.app.Activity;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.FrameLayout;

import com.symerex.client.connect.core.media.UserExperienceModel;
import com.symerex.client.connect.core.media.constants.MediaSessionType;

import app.playback.model.PlaybackSession;
import app.playback.session.MediaSessionController;
import app.playback.session.Player2;
import app.playback.session.PlayerSessionHolder;
import app.playback.session.StateCheck;

/**
 * Holds the main media session while it lives: its controller, its media controller and what it
 * plays. It creates the main session through Player2 and follows Player2's sessions, so it is
 * cleared when the session is released.
 */
public final class MediaSessionHolder implements Player2.PlayerListener {
    private static MediaSessionHolder instance;

    /** The main session's controller, null when none lives. */
    public MediaSessionController controller;
    /** The main session's media controller, null when none lives. */
    public MediaControllerCompat mediaController;
    /** What the TV user watches; the TV screens and the login controller share it. */
    public UserExperienceModel userExperience;

    private MediaSessionHolder() {
    }

    public static synchronized MediaSessionHolder getInstance() {
        if (instance == null) {
            instance = new MediaSessionHolder();
            Player2.getInstance().addListener(instance);
        }
        return instance;
    }

    /** Creates the main session, playing into the container. */
    public PlayerSessionHolder createSession(Activity activity, FrameLayout container, String name, StateCheck hostCallback) {
        return Player2.getInstance().createSession(activity, container, name, MediaSessionType.MAIN, hostCallback);
    }

    /** What the main session plays, or null. */
    public PlaybackSession getSession() {
        MediaSessionController current = controller;
        return current != null ? current.sessionModel : null;
    }

    public MediaSessionCompat.Token getSessionToken() {
        MediaSessionController current = controller;
        return current != null ? current.getSessionToken() : null;
    }

    public MediaSessionController.MediaUri getMediaUri() {
        MediaSessionController current = controller;
        return current != null ? current.mediaUri : null;
    }

    @Override
    public void onSessionCreated(MediaSessionController session) {
        if (!session.mediaSessionType.isSecondary()) {
            controller = session;
            mediaController = session.mediaController;
        }
    }

    @Override
    public void onSessionChanged(MediaSessionController session) {
    }

    @Override
    public void onSessionRemoved(MediaSessionController session) {
        if (session == controller) {
            controller = null;
            mediaController = null;
        }
    }
}
