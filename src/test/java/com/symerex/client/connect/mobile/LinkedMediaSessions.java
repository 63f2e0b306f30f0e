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
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stands in for the device's media session service, which Robolectric leaves out: a session's
 * metadata and playback state reach the controllers made from its token, as the system passes
 * them on. robolectric.properties applies these shadows to every test (the movie details screen
 * always holds a player).
 */
public final class LinkedMediaSessions {
    static final Map<MediaSession.Token, Session> SESSIONS = new IdentityHashMap<>();

    private LinkedMediaSessions() {
    }

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @RealObject
        MediaSession session;
        MediaMetadata metadata;
        PlaybackState state;
        final List<Controller> controllers = new CopyOnWriteArrayList<>();

        @Implementation
        protected void __constructor__(Context context, String tag, Bundle info) {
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
            super.__constructor__(context, token);
            Session session = SESSIONS.get(token);
            if (session != null) {
                session.controllers.add(this);
                setMetadata(session.metadata);
                setPlaybackState(session.state);
            }
        }
    }
}
