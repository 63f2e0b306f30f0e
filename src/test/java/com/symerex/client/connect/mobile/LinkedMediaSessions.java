/*
 * Links Robolectric's media session objects through one static map from session token to session
 * shadow. A session registers when it is constructed and keeps the latest metadata and playback
 * state. Each setter pushes the new value to every controller linked so far. A controller made
 * from a registered token links itself and receives the stored values at once, so creation order
 * does not matter. Transport controls find their controller's session and call the matching method
 * on the session's callback stub by reflection, with the caller's package, pid and uid in front.
 */
package com.symerex.client.connect.mobile;

import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stands in for the device's media session service, which Robolectric leaves out: a session's
 * metadata and playback state reach the controllers made from its token, and a controller's
 * transport commands reach its session's callback, as the system passes them on. robolectric.properties applies these shadows to every test (the movie details screen
 * always holds a player).
 */
public final class LinkedMediaSessions {
    /**
     * Keys are compared by identity, so a controller finds its session only when it is given the
     * same Token object that getSessionToken returned.
     */
    static final Map<MediaSession.Token, Session> SESSIONS = new IdentityHashMap<>();

    private LinkedMediaSessions() {
    }

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        /**
         * This is the real session being shadowed. Its token and callback stub are read from it.
         */
        @RealObject
        MediaSession session;
        /**
         * These are null until the session first sets them. A controller linked before then
         * receives nulls.
         */
        MediaMetadata metadata;
        PlaybackState state;
        /**
         * A copy-on-write list, so a controller can be added while a setter is iterating without a
         * concurrent-modification failure.
         */
        final List<Controller> controllers = new CopyOnWriteArrayList<>();

        @Implementation
        protected void __constructor__(Context context, String tag, Bundle info) {
            // The real constructor runs first because it creates the session token that the map is
            // keyed by.
            Shadow.invokeConstructor(MediaSession.class, session, ClassParameter.from(Context.class, context),
                    ClassParameter.from(String.class, tag), ClassParameter.from(Bundle.class, info));
            SESSIONS.put(session.getSessionToken(), this);
        }

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            this.metadata = metadata;
            for (Controller controller : controllers) {
                controller.executeOnMetadataChanged(metadata);
            }
        }

        @Implementation
        protected void setPlaybackState(PlaybackState state) {
            this.state = state;
            for (Controller controller : controllers) {
                controller.executeOnPlaybackStateChanged(state);
            }
        }
    }

    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @Override
        @Implementation
        protected void __constructor__(Context context, MediaSession.Token token) {
            // The superclass setup still runs, so Robolectric's own controller state exists before
            // linking.
            super.__constructor__(context, token);
            Session session = SESSIONS.get(token);
            // A token with no registered session leaves the controller unlinked, with no stored
            // state.
            if (session != null) {
                session.controllers.add(this);
                // The stored metadata and state are replayed, so a controller made after the
                // session published still sees the current values.
                setMetadata(session.metadata);
                setPlaybackState(session.state);
            }
        }
    }

    /** A controller's play, pause, stop, seek and custom actions go to its session as the system sends them (to the session's binder stub). */
    @Implements(className = "android.media.session.MediaController$TransportControls")
    public static class Controls {
        @RealObject
        Object controls;

        @Implementation
        protected void play() {
            send("onPlay");
        }

        @Implementation
        protected void pause() {
            send("onPause");
        }

        @Implementation
        protected void stop() {
            send("onStop");
        }

        @Implementation
        protected void seekTo(long position) {
            send("onSeekTo", ClassParameter.from(long.class, position));
        }

        @Implementation
        protected void sendCustomAction(String action, Bundle args) {
            send("onCustomAction", ClassParameter.from(String.class, action), ClassParameter.from(Bundle.class, args));
        }

        private void send(String command, ClassParameter<?>... arguments) {
            // TransportControls is an inner class of MediaController, and this$0 is its reference
            // to the enclosing controller.
            MediaController controller = ReflectionHelpers.getField(controls, "this$0");
            Session session = SESSIONS.get(controller.getSessionToken());
            // Commands from a controller whose session is not registered are dropped without
            // error.
            if (session == null) {
                return;
            }
            // Three leading arguments (package, pid, uid) are followed by the command's own. For
            // example, seekTo sends four and sendCustomAction five.
            ClassParameter<?>[] all = new ClassParameter<?>[3 + arguments.length];
            all[0] = ClassParameter.from(String.class, org.robolectric.RuntimeEnvironment.getApplication().getPackageName());
            all[1] = ClassParameter.from(int.class, android.os.Process.myPid());
            all[2] = ClassParameter.from(int.class, android.os.Process.myUid());
            System.arraycopy(arguments, 0, all, 3, arguments.length);
            // The method is looked up by name and exact parameter types, so a stub without that
            // signature makes ReflectionHelpers throw.
            ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(session.session, "mCbStub"), command, all);
        }
    }
}
