/*
 * Details screen with inline playback. playbackState handles each intent and decides whether
 * playback should start at once; in that case bindViews sets up a PlaybackLayoutController and
 * shows the playback container in place of the primary image, and startPlaybackIfReady posts a
 * PlaybackStarter. infoProgress shows how far the content has been watched, using the inline
 * player's position or a stored position from the recents repository. Back presses and error
 * dismissals go to the controller first, and finishIfPlaybackEnded closes the screen when the view
 * model asks for that.
 */
package app.details.network;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;

import app.recents.RecentsRepository;
import app.guide.ui.ContentUtils;
import media.player.BasePlayer;
import app.playback.model.PlaybackSession;
import personalization.prefs.PrefsModelProxy;
import app.alert2.ErrorAlert;
import app.playback.controls2.PlaybackLayoutController;

/**
 * Details screen that can host inline playback.
 */
public abstract class PlaybackDetailsActivity
        extends DetailsBaseActivity
        implements PlaybackLayoutController.PlaybackLayoutListener {

    public ContentData contentData;
    public PlaybackLayoutController playbackHandler;
    public ImageView primaryImage;
    public ProgressBar infoProgress;
    public FrameLayout playbackContainer;
    /**
     * Holds the intent-driven flags: start playback at once, close on end, intent consumed and the
     * content to play.
     */
    public PlaybackDetailsViewModel playbackState = new PlaybackDetailsViewModel();
    /** The title the screen's request carries (the app's title). */
    public String activityTitle;
    /** Set by a screen that logs its views itself once its content is known; else each resume logs one. */
    public boolean mDisableAutomaticScreenLogging;

    public final void finishIfPlaybackEnded() {
        // Closing is skipped while immediate playback is still requested, so the screen stays open
        // for that playback.
        if (playbackState.closeDetailsOnPlaybackEnded && !playbackState.shouldStartPlaybackImmediately) {
            finish();
        }
    }

    /**
     * Posts the start of playback if it was requested, this is not a deep link and the content
     * to play is known.
     */
    public void startPlaybackIfReady() {

        if (!playbackState.shouldStartPlaybackImmediately || this.isDeepLink) {
            return;
        }
        final ContentData contentData =
                playbackState.contentToPlay;
        if (contentData == null) {
            return;
        }

        // A Handler made here uses the current thread's looper, so the starter runs after the
        // current work, such as onNewIntent, has finished.
        final Handler handler = new Handler();
        handler.post(new PlaybackStarter(this, contentData));
    }

    public void setPrimaryImageVisible(final boolean isVisible) {
        if (primaryImage != null) {
            primaryImage.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getRetryDelay() {
        return 10000;
    }

    /**
     * Replaces any existing controller and swaps the image and progress for the playback
     * container; DelayedProgressUpdate reverses these view changes.
     */
    public final void initPlaybackHandler() {
        playbackHandler = new PlaybackLayoutController(this, this, this);
        setPrimaryImageVisible(false);
        if (infoProgress != null) {
            infoProgress.setVisibility(View.GONE);
        }
        if (playbackContainer != null) {
            playbackContainer.setVisibility(View.VISIBLE);
        }
    }

    public final void updateProgressBar(final int position, final int total) {

        if (infoProgress == null) {
            return;
        }

        // Example: position 600 of total 1800 on content that is not airing, not completed and
        // available shows the bar with max 1800 and progress 600; position 0 hides it.
        if (contentData != null
                && !contentData.isAiringNow()
                && position > 0
                && !ContentUtils.isCompleted(total, position)
                && app.content.util.ContentUtils.isAvailableNow(contentData)) {

            infoProgress.setVisibility(View.VISIBLE);
            infoProgress.setMax(total);
            infoProgress.setProgress(position);

        } else {
            infoProgress.setVisibility(View.GONE);
        }
    }

    public void updateProgressFor(final ContentData contentData) {
        if (infoProgress == null) {
            return;
        }

        // Index 0 is the resume position and index 1 the duration.
        final int[] positionAndDuration =
                ContentUtils.getResumePosition(contentData);
        updateProgressBar(positionAndDuration[0], positionAndDuration[1]);
    }

    public final void refreshProgress(final long totalTime) {
        long time;
        if (playbackHandler != null) {
            final String playContentId = refId;
            final MobilePlaybackFragment fragment =
                    playbackHandler.fragment;
            // -1 marks a controller with no matching player position, which skips the recents
            // lookup below.
            time = -1;

            if (fragment != null) {
                final PlaybackSession session = fragment.getPlaybackInfo();
                final ContentData playingContent = session != null ? session.contentData : null;
                // A position is read only when the fragment is playing the same content id as this
                // screen.
                if (playContentId != null
                        && session != null
                        && playingContent != null
                        && playContentId.equals(playingContent.contentId)) {
                    final BasePlayer player = fragment.session != null ? fragment.session.player : null;
                    if (player != null) {
                        // The player gives its position in seconds.
                        time = player.getPosition();
                    }
                }
            }
        } else {
            // Without a controller, the position always comes from the recents repository.
            time = 0;
        }

        // Only without an inline player: take the position from the recents
        if (time == 0) {
            final RecentsRepository recents = AppManager.coreController.getNetworkService();
            long timeRemaining = 0;

            if (recents != null && refId != null) {
                timeRemaining = ((PrefsModelProxy) recents).getPosition(refId);
            }

            if (infoProgress != null) {
                // Example: stored 300 with totalTime 1200 gives 25. A totalTime of 0, as passed
                // from onResume without content, fails the second test, so the bar shows 0 and no
                // division by zero occurs.
                infoProgress.setProgress(timeRemaining > 0 && timeRemaining < totalTime
                        ? (int) (timeRemaining * 100 / totalTime) : 0);
            }
        }
    }

    @Override
    public ErrorAlert.DismissCallback getOnErrorListener() {
        return new PlaybackErrorDismissHandler(this);
    }

    @Override
    public void onBackPressed() {
        // When the controller handles the close, the back press goes no further and the screen may
        // finish; otherwise normal back handling runs.
        if (playbackHandler != null && playbackHandler.onPlayerClosed()) {
            finishIfPlaybackEnded();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (playbackHandler != null) {
            if (AppManager.isMobile()) {
                final MobilePlaybackFragment fragment = playbackHandler.fragment;
                if (fragment != null
                        && fragment.playbackMode == MobilePlaybackFragment.PlaybackMode.FULL_SCREEN) {
                    // Only a full-screen player on mobile reacts: portrait leaves full screen,
                    // while landscape stretches the video view to its parent and adds a layout
                    // listener.
                    final int orientation = newConfig.orientation;
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        playbackHandler.setFullscreen(false);
                    } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT);
                        playbackHandler.videoView.setLayoutParams(params);
                        playbackHandler.videoView.getViewTreeObserver().addOnGlobalLayoutListener(
                                new FullScreenLayoutListener(playbackHandler, 250));
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // On re-creation this is the flag written in onSaveInstanceState, so the saved intent
            // counts as already handled.
            playbackState.intentConsumed =
                    savedInstanceState.getBoolean("hasConfigChanged", false);
        }
        playbackState.handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        playbackState.handleIntent(intent);

        // This reloads only when loaded content differs from the new refId, the parsed id changed
        // and no immediate playback was requested; the image is hidden and the spinner shown until
        // onStartupComplete fills the screen again.
        if (contentData != null
                && !contentData.contentId.equals(refId)
                && this.contentChanged
                && !playbackState.shouldStartPlaybackImmediately) {
            // Other content was requested: reset the screen and load it again
            contentData = null;
            contentChanged = false;
            setPrimaryImageVisible(false);
            setSpinnerVisible(true);
            scrollToTop();
            onStartupComplete();
        }

        // Any running inline playback stops before the new intent's playback may be posted.
        if (playbackHandler != null && playbackHandler.fragment != null) {
            playbackHandler.fragment.stopPlaybackAndExit();
        }
        startPlaybackIfReady();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mDisableAutomaticScreenLogging) {
            logScreenView();
        }
        // Passes 0 when content is not loaded yet, which leaves the bar at 0 when the recents
        // lookup runs.
        if (refId != null) {
            if (this.contentData != null) {
                refreshProgress(contentData.sizeBytes);
            } else {
                refreshProgress(0);
            }
        }
    }

    @Override
    public void refreshUI(final String contentId) {
        // The content id argument is not used; the loaded content is refreshed instead.
        if (this.contentData != null) {
            refreshProgress(contentData.sizeBytes);
        }
    }

    @Override
    public void bindViews() {
        super.bindViews();
        // The image and progress bar are bound only on mobile; elsewhere they stay null, and the
        // methods that use them skip their work.
        if (AppManager.isMobile()) {
            this.primaryImage = findViewById(R.id.primary_detail_image);
            infoProgress =
                    findViewById(R.id.info_module_progressbar);
        }

        this.playbackContainer =
                findViewById(R.id.playback_fragment_container);

        // Set up the playback handler right away when playback should start immediately
        if (playbackState.shouldStartPlaybackImmediately) {
            initPlaybackHandler();
        }
    }
}
