package app.tiles.playback;

import android.util.TimingLogger;

import app.core.logging.Logger2;
import app.playback.MediaSessionHolder;
import app.playback.model.PlaybackSession;
import media.player.PlaybackStartState;
import app.tvcontroller.TvControllerFragment;
import app.tvcontroller.UiActionHandler;
import app.tv.fragments.UiFragmentInterface;
import e.a.a.a.a.playback.PlaybackHelper;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants;

/**
 * Starts playback of the resolved content as described by the request.
 */
public final class PlaybackStarter implements rx.functions.Action1 {
    
    public final UiActionHandler view;
    public final PlaybackRequest request;
    public final UiFragmentInterface presenter;
    
    public PlaybackStarter(UiActionHandler view, PlaybackRequest request, UiFragmentInterface presenter) {
        this.view = view;
        this.request = request;
        this.presenter = presenter;
    }
    
    @Override
    public void call(Object o) {
        UiActionHandler view = this.view;
        PlaybackRequest request = this.request;
        UiFragmentInterface presenter = this.presenter;
        ContentData contentData = (ContentData) o;
        TvControllerFragment controller = (TvControllerFragment) view;
        // The spinner was shown by startPlayback; it is hidden here before anything else so it
        // never stays up.
        controller.hideSpinner();
        Logger2.getInstance().log(PlaybackLauncher.TAG, EventConstants.LogLevel.DEBUG, "Attempting to play " + request.content);
        PlaybackHelper helper = new PlaybackHelper(presenter, controller);
        helper.playbackView = new PlaybackContext(presenter);
        PlaybackStartState startState = new PlaybackStartState(contentData);
        // Quick play starts at 0 and is marked ended without autoplay. Only live or recorded
        // content is marked prepared, and it plays only if the content asks for autoplay. A
        // start-over option of what plays (the start-over hint's, Restart's) starts over.
        if (request.quickPlay) {
            startState.startPosition = 0L;
            PlaybackSession playing = MediaSessionHolder.getInstance().getSession();
            startState.isStartOver = playing != null && playing.isStartOverOption(request.content);
            startState.isPrepared = contentData.isLive() || contentData.isRecording();
            startState.isPlaying = contentData.shouldAutoPlay();
            startState.isAutoPlay = false;
            startState.isEnded = true;
        } else {
            startState.isMuted = request.muted;
            // Normal play starts playing only for autoplay content that is not restricted.
            startState.isPlaying = contentData.shouldAutoPlay() && !contentData.isRestricted();
            startState.timingLogger = new TimingLogger("PlaybackStartTime", "Content profiling");
            // Without restart, startPosition keeps the value PlaybackStartState picked; a restart
            // starts over (a programme airing now from its start).
            if (request.restart) {
                startState.startPosition = 0L;
                startState.isStartOver = true;
            }
        }
        helper.play(startState);
    }
}
