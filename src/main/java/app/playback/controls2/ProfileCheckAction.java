/*
 * Continues the playback flow when PlaybackFlowController's resolver builder invokes it, and
 * carries every argument of startPlayback so the flow can resume. It checks whether a profile must
 * be chosen first: if so, it opens profile selection and waits; otherwise it goes straight to
 * resolveAndPlay.
 */
package app.playback.controls2;

import android.app.Activity;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.login.ProfileManager;

import app.deeplink.DeepLinks;
import app.deeplink.Navigator2;
import app.di.AppComponent2;

public final class ProfileCheckAction implements rx.functions.Action0 {
    public final Activity activity;
    public final ContentData content;
    public final int mediaStartPosition;
    public final PlaybackFlowController.PlaybackCallback callback;
    public final boolean completeDetailsActivityOnEnded;

    public ProfileCheckAction(Activity activity, ContentData content, int mediaStartPosition, PlaybackFlowController.PlaybackCallback callback, boolean completeDetailsActivityOnEnded) {
        this.activity = activity;
        this.content = content;
        this.mediaStartPosition = mediaStartPosition;
        this.callback = callback;
        this.completeDetailsActivityOnEnded = completeDetailsActivityOnEnded;
    }

    @Override
    public final void call() {
        Activity activity = this.activity;
        ContentData content = this.content;
        int mediaStartPosition = this.mediaStartPosition;
        PlaybackFlowController.PlaybackCallback callback = this.callback;
        boolean completeDetailsActivityOnEnded = this.completeDetailsActivityOnEnded;
        ProfileManager profileManager = ((AppComponent2.ApiComponent) AppManager.dependencies).getProfileManager();
        // The wait is stored in PlaybackFlowController.playbackSubscription so that
        // ProfileSelectedAction, or a later success, can cancel it. The early return keeps
        // playback from starting before a profile is picked.
        if (profileManager.isProfileSelectionNeeded()) {
            Navigator2.openUrl(activity, DeepLinks.getProfileSelectionUrl());
            PlaybackFlowController.playbackSubscription = profileManager.getProfileSelectionStatusObservable().subscribe(new ProfileSelectedAction(activity, content, mediaStartPosition, callback, completeDetailsActivityOnEnded));
            return;
        }
        PlaybackFlowController.resolveAndPlay(activity, content, mediaStartPosition, callback, completeDetailsActivityOnEnded);
    }
}
