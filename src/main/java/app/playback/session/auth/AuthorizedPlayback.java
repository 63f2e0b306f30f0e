package app.playback.session.auth;

import com.symerex.client.connect.core.media.streammanager.StreamSessionManager;

/**
 * The result of authorizing a playback: the stream session it holds (none when the content needs
 * none), the stream url to play, and the authorization code.
 */
public class AuthorizedPlayback {
    public final StreamSessionManager streamManager;
    public final String uri;
    public final int code;

    public AuthorizedPlayback(StreamSessionManager streamManager, String uri, int code) {
        this.streamManager = streamManager;
        this.uri = uri;
        this.code = code;
    }
}
