package e.a.a.a.a.playback;

import android.app.Activity;
import android.net.Uri;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.media.constants.MediaConstants;

import app.content.util.ContentUtils;
import app.core.logging.Logger2;
import app.deeplink.DeepLinks;
import app.epg.guide.ChannelItem;
import app.playback.MediaSessionHolder;
import app.playback.model.PlaybackSession;
import app.playback.session.MediaSessionController;
import app.tiles.playback.PlaybackContext;
import app.tv.fragments.UiFragmentInterface;
import app.tvcontroller.TvControllerFragment;
import app.tvcontroller.UiActionHandler;
import media.player.PlaybackStartState;

/**
 * Starts TV playback of a content item: takes the request's state, builds the item's playback
 * uri and has the main media session authorize and play it (StartPlaybackAction).
 */
public final class PlaybackHelper {
    public static final String TAG = "PlaybackHelper";

    public final UiFragmentInterface host;
    public final UiActionHandler navigator;
    public PlaybackContext playbackView;
    public PlaybackStartState playbackRequest;
    public ContentData contentData;

    public PlaybackHelper(UiFragmentInterface host, UiActionHandler navigator) {
        this.host = host;
        this.navigator = navigator;
    }

    /** Plays the request's content; failures go to PlaybackErrorHandler3. */
    public void play(PlaybackStartState request) {
        Activity activity = ((TvControllerFragment) navigator).getActivity();
        buildPlaybackObservable(request).subscribe(EmptyPlaybackAction.INSTANCE, new PlaybackErrorHandler3(this, activity));
    }

    public void startPlayback(ContentData content) {
        play(new PlaybackStartState(content));
    }

    public void play(ContentData content) {
        startPlayback(content);
    }

    /** Plays the default: the channel of the main session, tuned again. */
    public void playDefault(boolean force) {
        refreshChannel(force);
    }

    /** Takes the request as this helper's state, then starts the playback of its uri. */
    public rx.Completable buildPlaybackObservable(PlaybackStartState request) {
        return rx.Completable.fromAction(new SetPlaybackConfigAction(this, request))
                .andThen(rx.Completable.defer(() -> rx.Completable.fromAction(
                        new StartPlaybackAction(this, buildPlaybackUri(request), false))));
    }

    public rx.Completable loadChannel(ChannelItem channel) {
        return buildPlaybackObservable(new PlaybackStartState(ContentUtils.fromChannel(channel)));
    }

    /**
     * Tunes again to the channel of the main session; unless forced, not while that session plays.
     */
    public void refreshChannel(boolean force) {
        MediaSessionController controller = MediaSessionHolder.getInstance().controller;
        PlaybackSession session = MediaSessionHolder.getInstance().getSession();
        ContentData current = session != null ? session.contentData : null;
        if (current == null || current.channelInfo == null) {
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "no channel to refresh");
            return;
        }
        if (!force && controller != null && controller.mediaUri != null
                && controller.isPlaybackInProgress(controller.mediaUri.uri)) {
            return;
        }
        loadChannel(current.channelInfo).subscribe(EmptyPlaybackAction.INSTANCE, InitialChannelErrorAction.INSTANCE);
    }

    public boolean isPlayingUri(Uri uri) {
        MediaSessionController controller = MediaSessionHolder.getInstance().controller;
        return controller != null && controller.isPlaybackInProgress(uri);
    }

    public void showError(String message, Throwable error) {
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.ERROR, "playback failed: {}", message);
        ((TvControllerFragment) navigator).backgroundPlaybackFragment.showNetworkError(message, 0);
    }

    /**
     * The playback uri of the content: a channel, or a programme airing now, plays live on its
     * channel (one started over from the start position into its programme); a recording, a VOD
     * item or a past programme with catch-up plays from the start position.
     */
    public static Uri buildPlaybackUri(PlaybackStartState request) {
        ContentData content = request.contentData;
        long position = Math.max(0L, request.startPosition);
        String url;
        if (content.isRecording() && content.recording != null) {
            url = DeepLinks.buildPlaybackUrlDetailed(MediaConstants.MEDIA_TYPE.RECORDING, content.recording.id, position, false);
        } else if (content.isVod()) {
            String id = content.vodData != null ? content.vodData.id : content.contentId;
            url = DeepLinks.buildPlaybackUrlDetailed(MediaConstants.MEDIA_TYPE.VOD, id, position, false);
        } else if (content.type != ContentData.Type.CHANNEL && !content.isAiringNow() && content.isCatchupAvailable()) {
            // As the session's own switch to catch-up: the programme's id, no media type.
            String programId = content.programData != null ? content.programData.id : content.contentId;
            url = DeepLinks.buildPlaybackUrlDetailed(null, programId, position, true);
        } else {
            url = DeepLinks.buildPlaybackUrlDetailed(MediaConstants.MEDIA_TYPE.LIVE, content.getChannelId(), request.isStartOver ? position : -1L, false);
        }
        return Uri.parse(url);
    }
}
