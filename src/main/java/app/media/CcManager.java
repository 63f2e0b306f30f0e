package app.media;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.subjects.BehaviorSubject;

/**
 * The closed-caption choice shared by the players and the caption menus: a list of tracks whose
 * first entry means captions off, and whether captions are on. Each change is published on
 * ccStateSubject.
 */
public final class CcManager {
    public static final CcManager INSTANCE = new CcManager();
    /** Emits the caption state, the current one first. */
    public static final BehaviorSubject<Boolean> ccStateSubject = BehaviorSubject.create(Boolean.FALSE);

    /** Whether captions can be shown at all; when not, they count as off. */
    public boolean enabled = true;
    private boolean ccEnabled;
    private List<String> tracks = Collections.unmodifiableList(Arrays.asList("Off", "On"));

    private CcManager() {
    }

    public synchronized boolean getCcEnabled() {
        return ccEnabled;
    }

    public void setCcEnabled(boolean on) {
        synchronized (this) {
            if (ccEnabled == on) {
                return;
            }
            ccEnabled = on;
        }
        ccStateSubject.onNext(on);
    }

    /** The tracks to choose from; the first one is captions off. */
    public synchronized List<String> getTracks() {
        return tracks;
    }

    /** Sets the tracks offered; the first one is captions off. */
    public synchronized void setTracks(List<String> offered) {
        if (offered != null && !offered.isEmpty()) {
            tracks = Collections.unmodifiableList(new ArrayList<>(offered));
        }
    }

    /** The track chosen: the first one while captions are off, else the second. */
    public synchronized String getCurrentTrack() {
        return ccEnabled && enabled && tracks.size() > 1 ? tracks.get(1) : tracks.get(0);
    }
}
