package app.parental.pin;

import android.app.Activity;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.login.ProfileManager;

import app.content.util.ContentUtils;
import app.core.logging.Logger2;
import app.tv.client.shared.core.playback.sequence.PlaybackPresenter;
import app.tv.client.shared.core.playback.sequence.step.PlaybackStep;

import rx.Observable;

import rx.internal.util.ScalarSynchronousObservable;

/**
 * ParentalControlGate is responsible for checking whether the parental controls are enabled and should block
 * the content or not.
 */
public class ParentalControlGate implements PlaybackStep {
    /**
     * Playback step that lets playback continue at once when parental controls are off, and
     * otherwise checks the channel lock and prompts for a PIN.
     */
    public final ContentData contentData;
    public PlaybackPresenter presenter;
    public Activity activity;

    public ParentalControlGate(PlaybackPresenter presenter, Activity activity, ContentData contentData) {
        this.contentData = contentData;
        this.presenter = presenter;
        this.activity = activity;
    }

    /**
     * Asynchronous parental control check; emits true when parental controls are disabled.
     * @return Observable of boolean
     */
    @Override
    public Observable<Boolean> check() {
        Logger2.getInstance().log("PLAYBACKSEQUENCE", EventConstants.LogLevel.VERBOSE, "Parental Control Check", new Object[0]);

        // exit early if parental controls are disabled.
        if (!ProfileManager.getInstance().isParentalControlsEnabled()) {
            // Emits true at once with no channel lookup.
            return ScalarSynchronousObservable.create(Boolean.TRUE);
        }

        // Emits the mapped lock state of the channel.
        return ContentUtils.loadCurrentProgram(this.contentData)
                .map(ContentUtils::isParentalLocked)
                .map(LockStateMapper.INSTANCE)
                .toObservable();
    }

    /**
     * Asynchronous call to prompt parental controls.
     * @return Observable<Boolean>
     */
    @Override
    public Observable<Boolean> prompt() {
        return ContentUtils.loadCurrentProgram(this.contentData)
                .map(ContentUtils::getParentalRating)
                // continue on the main thread for the prompt
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(new ParentalPromptHandler(this))
                .toObservable();
    }

    @Override
    public int getStepId() {
        // Step id 14 identifies this step within the playback sequence.
        return 14;
    }

    @Override
    public boolean isRequired() {
        return true;
    }
}
