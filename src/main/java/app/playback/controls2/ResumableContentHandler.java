/*
 * Decides how playback continues from a ResumableContent result. Resumable content is resumed, and
 * a failed resume is reported to the controls presenter. An expired start-over queues a
 * StartOverExpiredAction with PlayerRouter and shows an alert unless one is already up. In any
 * other case, the program for the content's id at the current server time is fetched and resumed,
 * falling back to starting the fragment's stored media.
 */
package app.playback.controls2;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.media.data.ResumableContent;
import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;
import com.symerex.client.rest.data.ProgramData;

import app.alert2.InfoAlert;
import app.content.util.ContentUtils;
import app.util.TimeUtils;

import media.player.PlayerRouter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class ResumableContentHandler implements rx.functions.Action1 {
    public final MobilePlaybackFragment fragment;
    public final ContentData content;

    public ResumableContentHandler(MobilePlaybackFragment fragment, ContentData content) {
        this.fragment = fragment;
        this.content = content;
    }

    @Override
    public void call(Object emitted) {
        ResumableContent resumable = (ResumableContent) emitted;
        if (resumable.canResume) {
            if (!fragment.resumePlayback(content)) {
                fragment.controlsPresenter.onResumeFailed();
            }
        } else if (resumable.type == ResumableContent.Type.STARTOVER) {
            // start-over is no longer available; prompt unless a prompt is already up
            PlayerRouter.pendingAction = new StartOverExpiredAction(fragment, content);
            if (!PlayerRouter.isAlertShowing) {
                InfoAlert.Builder alert = new InfoAlert.Builder();
                alert.titleId = R.string.startover_expired_title;
                alert.messageId = R.string.startover_expired_message;
                alert.positiveButtonTextId = R.string.ok;
                // The alert cannot be cancelled, and its OK and dismiss events go to
                // PlayerRouter's shared actions.
                alert.setCancelable(false);
                alert.positiveListener = PlayerRouter.OkAction.INSTANCE;
                alert.dismissListener = PlayerRouter.DismissAction.INSTANCE;
                alert.showDialog();
            }
        } else {
            // The lookup uses the content id and the current server time in seconds.
            rx.Single<ProgramData> programRequest = AppManager.coreController.getGuideRepository().getProgramAtTime(content.getId(), TimeUtils.serverTimeSeconds());
            // The program is fetched off the main thread and handled back on it.
            programRequest.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(program -> {
                // If the fetched program cannot be resumed, playback starts from the fragment's
                // stored media URI and playback config.
                if (!fragment.resumePlayback(ContentUtils.toContentData(program))) {
                    fragment.startPlayback(fragment.mediaUri, fragment.playbackConfig);
                }
            });
        }
    }
}
