/*
 * Receives the refreshed recording from an Rx stream and decides on the main thread what plays
 * next. It keeps the content and the recording it was built with, and falls back to that recording
 * when no newer one arrives. The choice is handed to a fresh PlaybackHelper each time.
 */
package e.a.a.a.a.playback;

import android.os.Handler;
import android.os.Looper;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.rest.data.Recording;

import app.core.logging.Logger2;
import app.tv.fragments.UiFragmentInterface;
import app.tvcontroller.TvControllerFragment;
import media.player.PlaybackStartState;
import rx.functions.Action1;

/**
 * The end of a played recording, with the recording as the store now holds it: a recording still
 * in progress plays on from where it stopped; a finished one gives way to the default playback.
 */
public final class RecordingPlaybackAction implements Action1<Recording> {
    public final TvControllerFragment controllerFragment;
    public final ContentData content;
    public final UiFragmentInterface navigator;
    public final Recording recording;

    public RecordingPlaybackAction(TvControllerFragment controllerFragment, ContentData content,
                                   UiFragmentInterface navigator, Recording recording) {
        this.controllerFragment = controllerFragment;
        this.content = content;
        this.navigator = navigator;
        this.recording = recording;
    }

    @Override
    public void call(final Recording latest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PlaybackHelper helper = new PlaybackHelper(navigator, controllerFragment);
                // A null from the stream means the recording captured at construction is tested
                // instead.
                Recording current = latest != null ? latest : recording;
                // Playing on needs content to build the start state, so without content even an
                // ongoing recording goes to the default playback.
                if (content != null && RecordingUtils.INSTANCE.isOngoing(current)) {
                    Logger2.getInstance().log(PlaybackHelper.TAG, EventConstants.LogLevel.DEBUG, "recording {} still in progress, playing on", current.id);
                    PlaybackStartState state = new PlaybackStartState(content);
                    BackgroundPlaybackFragment fragment = controllerFragment.backgroundPlaybackFragment;
                    // The fragment's last position is divided by 1000 and truncated, so 125400
                    // becomes 125. With no background fragment, the start position is -1.
                    state.startPosition = fragment != null ? fragment.lastPlaybackPosition / 1000L : -1L;
                    helper.play(state);
                } else {
                    helper.playDefault(false);
                }
            }
        });
    }
}
