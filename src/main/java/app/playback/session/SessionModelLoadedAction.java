/*
 * Consumes a loaded pair of session model and artwork. It clears the session's pending load and
 * stores the model. It then builds fresh media metadata from the content's name and id, the
 * duration and the art, and publishes that on the media session. Next it tells the listener proxy
 * which channel is now requested and whether the session changed, and last it runs the optional
 * completion action.
 */
package app.playback.session;

import android.graphics.Bitmap;
import android.support.v4.media.MediaMetadataCompat;

import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.recording.RecordingUtils;

import app.epg.guide.ChannelItem;
import app.playback.model.PlaybackSession;
import kotlin.Pair;

/**
 * A session model was loaded for the session's uri: the session takes it, publishes its metadata,
 * tells its listeners what is now requested, and goes on with the playback.
 */
public final class SessionModelLoadedAction implements rx.functions.Action1<Pair<PlaybackSession, Bitmap>> {
    public final MediaSessionController session;
    public final MediaSessionController.MediaUri uri;
    public final PlaybackSession previousModel;
    public final rx.functions.Action0 onCompletionAction;

    public SessionModelLoadedAction(MediaSessionController session, MediaSessionController.MediaUri uri,
                                    PlaybackSession previousModel, rx.functions.Action0 onCompletionAction) {
        this.session = session;
        this.uri = uri;
        this.previousModel = previousModel;
        this.onCompletionAction = onCompletionAction;
    }

    @Override
    public void call(Pair<PlaybackSession, Bitmap> loaded) {
        // The load has delivered, so the session no longer holds a load in progress.
        session.loadSubscription = null;
        PlaybackSession model = loaded.getFirst();
        // Worked out before the model is replaced; it is true whenever no previous model was
        // given, even for the same session.
        boolean changed = !session.isSameSession(model) || previousModel == null;
        session.sessionModel = model;
        MediaMetadataCompat.Builder metadata = new MediaMetadataCompat.Builder();
        // A content without a name publishes neither a title nor a media id.
        if (model.contentData != null && model.contentData.name != null) {
            metadata.putString(MediaMetadataCompat.METADATA_KEY_TITLE, model.contentData.name);
            metadata.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, model.contentData.contentId);
        }
        // An on-demand title takes precedence; the recording branch is checked only when there is
        // none.
        if (model.getVodContent() != null) {
            // The seek bar's length: the on-demand title's runtime (seconds), in ms.
            metadata.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, model.contentData.vodData.duration * 1000L);
        } else if (model.mediaType == MediaConstants.MEDIA_TYPE.RECORDING && model.getRecording() != null) {
            // A recording's: the span it recorded (epoch seconds), in ms.
            RecordingUtils.TimeRange range = RecordingUtils.INSTANCE.getRecordingRange(model.getRecording());
            // For example, a range from 1000 to 4600 publishes 3,600,000.
            metadata.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, (range.end - range.start) * 1000L);
        }
        // Without a bitmap, no art key is set.
        if (loaded.getSecond() != null) {
            metadata.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, loaded.getSecond());
        }
        // The metadata is replaced as a whole, so any key that was not set above is absent from
        // what is published.
        session.mediaSession.setMetadata(metadata.build());
        ChannelItem channel = model.getChannelInfo();
        // The proxy replays the call on each of the session's listeners.
        session.listenerProxy.onPlayRequested(channel, session.mediaSessionType, changed);
        // A null action is allowed and is simply skipped.
        if (onCompletionAction != null) {
            onCompletionAction.call();
        }
    }
}
