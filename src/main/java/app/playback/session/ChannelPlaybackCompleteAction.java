package app.playback.session;

/**
 * A channel started from the guide's own data: the session then loads the channel's full model
 * (programme, artwork) for its metadata, without restarting the playback.
 */
public final class ChannelPlaybackCompleteAction implements rx.functions.Action0 {
    public final MediaSessionController session;
    public final MediaSessionController.MediaUri uri;

    public ChannelPlaybackCompleteAction(MediaSessionController session, MediaSessionController.MediaUri uri) {
        this.session = session;
        this.uri = uri;
    }

    @Override
    public void call() {
        session.fetchSessionModel(session.appContext, uri, rx.functions.Actions.empty());
    }
}
