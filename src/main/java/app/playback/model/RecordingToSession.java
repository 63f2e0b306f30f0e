package app.playback.model;

import com.symerex.client.rest.data.Recording;

import app.content.util.ContentUtils;

/**
 * Turns a loaded recording into the session model of its factory's request.
 */
public final class RecordingToSession implements rx.functions.Func1<Recording, rx.Single<PlaybackSession>> {
    public final PlaybackSessionFactory factory;

    public RecordingToSession(PlaybackSessionFactory factory) {
        this.factory = factory;
    }

    @Override
    public rx.Single<PlaybackSession> call(Recording recording) {
        return rx.Single.just(factory.request.toSession(ContentUtils.fromRecordingOnly(recording)));
    }
}
