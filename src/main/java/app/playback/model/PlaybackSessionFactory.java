package app.playback.model;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.media.constants.MediaConstants;

import app.content.util.ContentUtils;

/**
 * Builds the session model of a playback request: the content of the requested type and id,
 * resolved through the content service, and for a channel its current programme.
 */
public class PlaybackSessionFactory {
    public final Request request;

    public PlaybackSessionFactory(Request request) {
        this.request = request;
    }

    /** Loads the model: one session, or an error when the content can't be resolved. */
    public rx.Observable<PlaybackSession> load() {
        final Request request = this.request;
        rx.Single<ContentData> content = ContentUtils.getContentObservable(request.mediaId, request.contentType());
        if (request.mediaType == MediaConstants.MEDIA_TYPE.LIVE) {
            // The channel, holding the programme airing now (the session's programme item), as
            // the session builds a live model from the guide's data.
            return content.flatMap(channel -> ContentUtils.loadCurrentProgram(channel).map(program -> {
                program.channelInfo = channel.channelInfo;
                channel.programData = program.programData;
                PlaybackSession session = request.toSession(channel);
                session.programItem = program;
                return session;
            })).toObservable();
        }
        return content.map(request::toSession).toObservable();
    }

    /** What the model is for. */
    public static class Request {
        public final MediaConstants.MEDIA_TYPE mediaType;
        public final String mediaId;
        public final boolean catchup;
        public boolean autoStart = true;

        public Request(MediaConstants.MEDIA_TYPE mediaType, String mediaId, boolean catchup) {
            this.mediaType = mediaType;
            this.mediaId = mediaId;
            this.catchup = catchup;
        }

        /** The content service's name for the type. */
        public String contentType() {
            switch (mediaType) {
                case LIVE:
                    return "channel";
                case VOD:
                    return "vod";
                default:
                    return "recording";
            }
        }

        public PlaybackSession toSession(ContentData content) {
            PlaybackSession session = new PlaybackSession(mediaType, content);
            session.catchup = catchup;
            if (mediaType == MediaConstants.MEDIA_TYPE.RECORDING) {
                session.recordingItem = content;
                session.programItem = content;
            } else if (mediaType == MediaConstants.MEDIA_TYPE.LIVE && content.programData != null) {
                session.programId = content.programData.id;
            }
            return session;
        }
    }

    public static class Builder {
        public final Request request;

        public Builder(MediaConstants.MEDIA_TYPE mediaType, String mediaId) {
            this(mediaType, mediaId, false);
        }

        public Builder(MediaConstants.MEDIA_TYPE mediaType, String mediaId, boolean catchup) {
            this.request = new Request(mediaType, mediaId, catchup);
        }

        /** False builds a model only to read it, without a playback following. */
        public Builder autoStart(boolean autoStart) {
            request.autoStart = autoStart;
            return this;
        }

        public PlaybackSessionFactory build() {
            return new PlaybackSessionFactory(request);
        }
    }
}
