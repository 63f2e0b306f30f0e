/*
 * Starts playback of a URI through the media session, using the request and content stored on the
 * helper, then records what the user is watching and whether the session is live. Before that, it
 * pops the UI to its first screen, sets whether player controls show, clears postroll state and
 * adds timing splits. It relies on playbackRequest and contentData already being set on the
 * helper, as SetPlaybackConfigAction does. A null URI, a missing media session controller or a URI
 * that is already playing stops before playback; a failed authorization shows an error.
 */
package e.a.a.a.a.playback;

import android.net.Uri;
import android.util.TimingLogger;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.media.UserExperienceModel;
import com.symerex.client.connect.core.media.params.PlaybackConfiguration;

import app.content.util.ContentUtils;
import app.epg.guide.ChannelItem;
import app.di.AppComponent2;
import app.core.logging.Logger2;
import app.playback.MediaSessionHolder;
import app.playback.session.MediaSessionController;
import media.player.PlaybackStartState;
import app.flags.overrides.PrefOverrides;
import app.tvcontroller.MainUiController;
import app.tvcontroller.TvControllerFragment;
import app.tvcontroller.UiActionHandler;
import app.tiles.playback.PlaybackContext;
import app.connect.client.tv.ui.player.PlayerState;
import app.tvcontroller.postroll.PostRollController;
import app.tv.fragments.PostRollScreen;

public final class StartPlaybackAction implements rx.functions.Action0 {
    public final PlaybackHelper helper;
    public final Uri uri;
    public final boolean skipModeCheck;

    @Override
    public final void call() {
        PlaybackHelper playbackHelper = this.helper;
        Uri playbackUri = this.uri;
        boolean skipCheck = this.skipModeCheck;

        Boolean flag = Boolean.TRUE;
        PrefOverrides.applyBoolean(R.string.pref_config_disable_playback);
        if (!flag.equals(null)) {
            // Without a playback view, the UI reset is skipped and the rest still runs.
            PlaybackContext presenter = playbackHelper.playbackView;
            if (presenter != null) {
                MainUiController mainUIPresenter = (MainUiController) presenter.presenter;
                mainUIPresenter.popToFirstFragment(true);
                mainUIPresenter.hideUi();
            }

            UiActionHandler navigator = playbackHelper.navigator;
            PlaybackStartState request = playbackHelper.playbackRequest;
            // Controls show only when the request asks for them and the profile is not a bulk
            // account.
            boolean showControls = !((AppComponent2.ApiComponent) AppManager.dependencies).getProfileManager().isBulkAccount() && request.showControls;
            ((TvControllerFragment) navigator).playerOverlay.showControls = showControls;

            PostRollController postrollHandler = TvControllerFragment.sPostrollHandler;
            // The postroll model and visibility are cleared, and a postroll screen on top is
            // popped so it does not stay over the new playback.
            postrollHandler.model = null;
            postrollHandler.visible = false;
            if (((MainUiController) postrollHandler.presenter).currentFragment instanceof PostRollScreen) {
                postrollHandler.log("Dismiss Postroll Screen");
                ((MainUiController) postrollHandler.presenter).doPop(true);
            }

            TimingLogger timeLogger = playbackHelper.playbackRequest.timingLogger;

            if (timeLogger != null) {
                timeLogger.addSplit("constructed Uri");
            }

            // A null URI ends here after the UI reset, with no playback and no log.
            if (playbackUri != null) {
                ((TvControllerFragment) playbackHelper.navigator).backgroundPlaybackFragment.postPlayerUpdate();
                MediaSessionController mediaSessionController = MediaSessionHolder.getInstance().controller;
                // Playback starts only when a media session controller is present and the URI is
                // not already playing; in both other cases control falls to the debug log below.
                if (mediaSessionController != null && !playbackHelper.isPlayingUri(playbackUri)) {
                    Logger2.getInstance().log(PlaybackHelper.TAG, EventConstants.LogLevel.INFO, "startPlayback URI == {}", new Object[]{playbackUri});
                    PlaybackConfiguration hostParams = new PlaybackConfiguration();
                    hostParams.timingLogger = timeLogger;
                    PlaybackStartState startState = playbackHelper.playbackRequest;
                    hostParams.ended = startState.isEnded;
                    hostParams.preview = PlayerState.previewMode;
                    hostParams.ready = startState.isReady;
                    // The preview mode, plus the ended and ready state from the request, are
                    // passed along with the timing logger. A false return shows an error and
                    // leaves userExperience unchanged.
                    if (mediaSessionController.authorizeAndStartPlayback(playbackUri, hostParams)) {
                        // When the request sets useCache, the loading fragment is shown for the
                        // content.
                        if (playbackHelper.playbackRequest.useCache) {
                            ((MainUiController) playbackHelper.host).showLoadingFragment(playbackHelper.contentData);
                            if (timeLogger != null) {
                                timeLogger.addSplit("showing loading screen");
                            }
                        }
                        TvControllerFragment controller = (TvControllerFragment) playbackHelper.navigator;
                        ContentData content = playbackHelper.contentData;
                        // In preview mode, userExperience.content is left as it was. A program
                        // airing now is recorded as its channel, looked up by channel_id, and is
                        // left unchanged if the channel is not found; anything else is recorded as
                        // the content itself.
                        if (!PlayerState.previewMode) {
                            if (content.type == ContentData.Type.PROGRAM && content.isAiringNow()) {
                                ChannelItem channel = AppManager.coreController.getGuideRepository().findChannel(content.programData.channel_id);
                                if (channel != null) {
                                    controller.userExperience.content = ContentUtils.fromChannel(channel);
                                }
                            } else {
                                controller.userExperience.content = content;
                            }
                        }
                        // A non-channel item with no live request that is not airing now gives
                        // NON_LIVE_MODE; every other case, and any call with skipModeCheck true,
                        // gives LIVE_MODE. For example, a past program with skipModeCheck false is
                        // non-live, while the same program with skipModeCheck true is live.
                        if (!skipCheck) {
                            ContentData current = playbackHelper.contentData;
                            if (current.type != ContentData.Type.CHANNEL && !playbackHelper.playbackRequest.liveRequested && !current.isAiringNow()) {
                                ((TvControllerFragment) playbackHelper.navigator).userExperience.mode = UserExperienceModel.Mode.NON_LIVE_MODE;
                                return;
                            }
                        }
                        ((TvControllerFragment) playbackHelper.navigator).userExperience.mode = UserExperienceModel.Mode.LIVE_MODE;
                        return;
                    }
                    playbackHelper.showError("authorizeAndStartPlaybackForUri failed", null);
                    return;
                }
                Logger2.getInstance().log(PlaybackHelper.TAG, EventConstants.LogLevel.DEBUG, "Item is already being played.", new Object[0]);
            }
        }
    }

    public StartPlaybackAction(PlaybackHelper replaySignalFragment, Uri uri, boolean z) {
        this.helper = replaySignalFragment;
        this.uri = uri;
        this.skipModeCheck = z;
    }
}
