/*
 * Rx action that chooses how playback resumes for a content item. It fetches, blocking the calling
 * thread, the program for the stored id at the current server time in seconds. When that program's
 * id equals the content's id, the program cache is cleared and the channel item found for the same
 * id is played with resume disabled; if no channel item is found, nothing plays. Otherwise the
 * presenter starts playback for the stored id.
 */
package app.tvcontroller;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.epg.EpgDmaManager;
import com.symerex.client.rest.data.ProgramData;

import app.content.util.ContentUtils;
import app.epg.guide.ChannelItem;
import app.epg.guide.EpgManager;
import app.player.request.PlaybackRequest;
import app.tvcontroller.playback.PlaybackLauncher;
import app.util.TimeUtils;

import rx.functions.Action0;

public final class ResumeRecordingAction implements Action0 {
    public final ContentData content;
    public final PlaybackPresenter presenter;
    public final String contentId;

    public ResumeRecordingAction(PlaybackPresenter playbackPresenter, String str, ContentData contentData) {
        this.presenter = playbackPresenter;
        this.contentId = str;
        this.content = contentData;
    }

    @Override
    public final void call() {
        PlaybackPresenter playbackPresenter = this.presenter;
        String str = this.contentId;
        ContentData contentData = this.content;
        rx.Single programRequest = AppManager.coreController.getGuideRepository().fetchProgram(str, TimeUtils.serverTimeSeconds());
        // toBlocking().value() waits for the Single and rethrows its error, so a failed fetch
        // throws out of call.
        ProgramData programData = (ProgramData) programRequest.toBlocking().value();
        if (contentData.contentId.equals(programData.id)) {
            EpgManager epgManager = AppManager.coreController.getGuideRepository();
            epgManager.programCache.clear();
            ChannelItem channelItem = epgManager.findChannelItem(str, EpgDmaManager.EpgDmaMode.Default);
            if (channelItem != null) {
                ContentData channelContent = ContentUtils.toContentData(channelItem);
                PlaybackLauncher launcher = new PlaybackLauncher(playbackPresenter.host, playbackPresenter.callbacks);
                PlaybackRequest request = new PlaybackRequest(channelContent);
                request.resumeEnabled = false;
                launcher.play(request);
            }
        } else {
            playbackPresenter.startPlayback(str);
        }
    }
}
