package app.playback.session;

import android.app.Activity;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.FrameLayout;

import com.symerex.client.connect.core.media.constants.MediaSessionType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Creates the media sessions and keeps them while they live; listeners hear of each session
 * created and removed.
 */
public final class Player2 {
    private static final Player2 INSTANCE = new Player2();

    public final List<MediaSessionController> sessions = new CopyOnWriteArrayList<>();
    public final List<PlayerListener> listeners = new CopyOnWriteArrayList<>();

    private Player2() {
    }

    public static Player2 getInstance() {
        return INSTANCE;
    }

    public void addListener(PlayerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PlayerListener listener) {
        listeners.remove(listener);
    }

    /**
     * Creates a session that plays into the container; release it through the holder returned.
     */
    public PlayerSessionHolder createSession(Activity activity, FrameLayout container, String name,
                                             MediaSessionType type, StateCheck hostCallback) {
        MediaSessionController session = new MediaSessionController(activity, container, name, type, hostCallback);
        sessions.add(session);
        for (PlayerListener listener : listeners) {
            listener.onSessionCreated(session);
        }
        return new SessionReleaser<>(session);
    }

    /** The session whose media session has the token, or null. */
    public MediaSessionController getSession(MediaSessionCompat.Token token) {
        for (MediaSessionController session : sessions) {
            if (session.getSessionToken().equals(token)) {
                return session;
            }
        }
        return null;
    }

    /** The first session of the type, or null. */
    public MediaSessionController getSession(MediaSessionType type) {
        for (MediaSessionController session : sessions) {
            if (session.mediaSessionType == type) {
                return session;
            }
        }
        return null;
    }

    public interface PlayerListener {
        void onSessionCreated(MediaSessionController session);

        void onSessionChanged(MediaSessionController session);

        default void onSessionRemoved(MediaSessionController session) {
        }
    }
}
