package app.media.resolver;

import com.symerex.client.connect.core.media.playflow.PlaybackResolverException;

import app.media.resolver.source.LoginControllerSource;

/**
 * The check before any playback: it completes when the user is logged in and fails with a
 * login-required resolution error otherwise.
 */
public class PlaybackResolverBuilder {
    /** Whether the login state known already may answer, instead of waiting for a new login. */
    public boolean useCache;

    public rx.Completable withSource(LoginControllerSource source) {
        return rx.Completable.defer(() -> source.isLoggedIn()
                ? rx.Completable.complete()
                : rx.Completable.error(new PlaybackResolverException(PlaybackResolverException.LOGIN_REQUIRED, null)));
    }
}
