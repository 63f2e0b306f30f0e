/*
 * Rx error callback for a failed recording fetch: it logs an error naming the content id with a
 * fixed message and leaves the received error object out of the log. It then builds a
 * PlaybackLauncher from the presenter's host and callbacks and calls finish(false) on it.
 */
package app.tvcontroller;

import app.core.logging.Logger2;
import app.tvcontroller.playback.PlaybackLauncher;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel;
import rx.functions.Action1;

public final class ResumeRecordingErrorAction implements Action1 {
    public final ContentData content;
    public final PlaybackPresenter presenter;

    public ResumeRecordingErrorAction(PlaybackPresenter playbackPresenter, ContentData contentData) {
        this.presenter = playbackPresenter;
        this.content = contentData;
    }

    @Override
    public final void call(Object obj) {
        PlaybackPresenter playbackPresenter = this.presenter;
        ContentData contentData = this.content;
        Logger2.getInstance().log(PlaybackPresenter.TAG, LogLevel.ERROR,
                "Media resume: Error when fetch recording data for content {}, error: {}",
                contentData.contentId, "Error to fetch recording data");
        new PlaybackLauncher(playbackPresenter.host, playbackPresenter.callbacks).finish(false);
    }
}
