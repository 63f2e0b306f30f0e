package com.symerex.client.connect.mobile.playback;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.media.constants.MediaSessionType;
import com.symerex.client.connect.core.media.params.PlaybackConfiguration;

import app.core.logging.Logger2;
import app.playback.controls2.ControlsAnimationListener;
import app.playback.controls2.ControlsVisibilityRunnable;
import app.playback.controls2.MobilePlaybackControlsPresenter;
import app.playback.controls2.PlaybackLayoutController;
import app.playback.controls2.PlayerTouchListener;
import app.playback.model.PlaybackSession;
import app.playback.session.MediaSessionController;
import app.playback.session.StateCheck;
import app.postroll.ui.PostRollModel;
import media.player.BasePlayer;

/**
 * The mobile player: the video of one playback session (MediaSessionController) with its
 * transport controls over it, inline on a details screen or full screen. A tap shows or hides the
 * controls; they hide by themselves a while after the last touch. Leaving playback releases the
 * session and removes the fragment.
 */
public class MobilePlaybackFragment extends Fragment
        implements MobilePlaybackControlsView.PlaybackControlsListener, TalsaRaControlListener, StateCheck {
    public static final String TAG = "MobilePlaybackFragment";
    public static final String LOG_TAG = TAG;
    /** How long the controls stay up after the last touch. */
    public static final long CONTROLS_TIMEOUT_MS = 5000L;

    public enum PlaybackMode {
        INLINE, FULL_SCREEN
    }

    /** The screen that hosts the player and lays it out inline or full screen. */
    public interface PlaybackScreen {
        void setFullscreen(boolean fullscreen);
    }

    /** The controls' buttons reach the fragment through this holder. */
    public class PlaybackButtonHandler {
        public final MobilePlaybackFragment outer = MobilePlaybackFragment.this;
    }

    public PlaybackMode playbackMode = PlaybackMode.INLINE;
    public PlaybackScreen screen;
    public PlaybackLayoutController playbackHandler;
    public FrameLayout videoContainer;
    public FrameLayout overlayFrame;
    public MobilePlaybackControlsView controlsView;
    public MobilePlaybackControlsPresenter controlsPresenter;
    public boolean controlsVisible;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public Animation fadeInAnimation;
    public Animation fadeOutAnimation;
    public GestureDetector fastForwardDetector;
    public MediaSessionController playerController;
    public MediaSessionCompat mediaSession;
    public BasePlayer player;
    public Uri mediaUri;
    public PlaybackConfiguration playbackConfig;
    public boolean isLive;
    public boolean postRollMode;
    public PostRollModel postRollModel;
    public final PlaybackButtonHandler buttonHandler = new PlaybackButtonHandler();
    public final TalsaRaHelper talsaRaHelper = new TalsaRaHelper();

    public final Runnable hideControlsTask = () -> setControlsVisible(false, true);

    @Override
    public TalsaRaHelper getTalsaRaHelper() {
        return talsaRaHelper;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        videoContainer = new FrameLayout(context);
        root.addView(videoContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        controlsView = playbackMode == PlaybackMode.FULL_SCREEN
                ? new FullScreenPlaybackControlsView(context) : new InlinePlaybackControlsView(context);
        controlsView.setPlaybackControlsListener(this);
        controlsView.setTalsaRaControlListener(this);
        controlsView.setVisibility(View.GONE);
        root.addView(controlsView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        fadeInAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        ControlsAnimationListener animationListener = new ControlsAnimationListener(this);
        fadeInAnimation.setAnimationListener(animationListener);
        fadeOutAnimation.setAnimationListener(animationListener);

        fastForwardDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                setControlsVisible(!controlsVisible, true);
                return true;
            }
        });
        root.setOnTouchListener(new PlayerTouchListener(this));
        return root;
    }

    @Override
    public void onDestroyView() {
        uiHandler.removeCallbacksAndMessages(null);
        releasePlayer();
        super.onDestroyView();
    }

    /**
     * Plays the media of the uri with the configuration: a session is made for this screen's
     * video on the first call, and the controls are bound to it.
     */
    public boolean startPlayback(Uri uri, PlaybackConfiguration config) {
        mediaUri = uri;
        playbackConfig = config;
        Activity activity = getActivity();
        if (activity == null || videoContainer == null || uri == null) {
            return false;
        }
        if (playerController == null) {
            playerController = new MediaSessionController(activity, videoContainer, TAG, MediaSessionType.MAIN, this);
            mediaSession = playerController.mediaSession;
            talsaRaHelper.token = mediaSession.getSessionToken();
            controlsPresenter = new MobilePlaybackControlsPresenter(activity, controlsView, playerController.mediaController);
            controlsView.setMediaController(controlsPresenter);
            controlsPresenter.attach();
        }
        talsaRaHelper.init(MediaSessionController.MediaUri.parse(uri));
        boolean accepted = playerController.authorizeAndStartPlayback(uri, config);
        player = playerController.player;
        Logger2.getInstance().log(LOG_TAG, EventConstants.LogLevel.DEBUG,
                "startPlayback {} accepted: {}", uri, accepted);
        setControlsVisible(true, false);
        return accepted;
    }

    /** The session being played, or null before playback. */
    public PlaybackSession getPlaybackInfo() {
        return playerController != null ? playerController.sessionModel : null;
    }

    public boolean isPlaybackActive() {
        return playerController != null && !playerController.released;
    }

    /** Goes on playing after a pause. */
    public void resumePlayback() {
        if (playerController != null && controlsPresenter != null && controlsPresenter.isPaused()) {
            playerController.mediaController.getTransportControls().play();
        }
    }

    /**
     * Goes on with the content when it is what this player plays (it then plays on); false when
     * the player plays something else.
     */
    public boolean resumePlayback(ContentData content) {
        PlaybackSession session = getPlaybackInfo();
        if (content == null || session == null || session.contentData == null
                || content.contentId == null || !content.contentId.equals(session.contentData.contentId)) {
            return false;
        }
        playerController.mediaController.getTransportControls().play();
        return true;
    }

    /** True when the content's end leads to the post-roll screen (it has a next episode). */
    public boolean isPostRollEligible(ContentData content) {
        return content != null && postRollModel != null && postRollModel.hasNextEpisode()
                && content.equals(postRollModel.getCurrentEpisode());
    }

    /**
     * Plays the next episode instead of the content's end when there is one; false when there
     * is none.
     */
    public boolean loadNextEpisodeIfEligible(ContentData content) {
        if (!isPostRollEligible(content)) {
            return false;
        }
        playNextEpisode(getPlaybackInfo());
        return true;
    }

    /** Plays the episode after the session's one, when it is known. */
    public void playNextEpisode(PlaybackSession session) {
        if (session == null || session.nextEpisode == null || getActivity() == null) {
            return;
        }
        removePostRollFragment();
        app.playback.controls2.PlaybackFlowController.playContent(getActivity(), session.nextEpisode);
    }

    public void setPostRollMode(boolean postRollMode) {
        this.postRollMode = postRollMode;
        if (postRollMode) {
            setControlsVisible(false, false);
        }
    }

    /** Leaves the post-roll screen (its countdown ends with it). */
    public void removePostRollFragment() {
        postRollMode = false;
        postRollModel = null;
    }

    public void hideNextEpisodeButton() {
        if (controlsView != null) {
            controlsView.setNextEpisodeBtnVisibility(false);
        }
    }

    /** Shows or hides the controls; shown controls hide again after a while. */
    public void setControlsVisible(boolean visible, boolean animate) {
        if (controlsView == null) {
            return;
        }
        controlsVisible = visible;
        uiHandler.removeCallbacks(hideControlsTask);
        uiHandler.post(new ControlsVisibilityRunnable(this, animate, false));
        if (visible && playbackCanHideControls()) {
            uiHandler.postDelayed(hideControlsTask, CONTROLS_TIMEOUT_MS);
        }
    }

    public boolean playbackCanHideControls() {
        return playbackMode == PlaybackMode.FULL_SCREEN || isPlaybackActive();
    }

    /** Full screen keeps the system bars out of the way of the video. */
    public void hideSystemUi() {
        Activity activity = getActivity();
        if (activity != null && playbackMode == PlaybackMode.FULL_SCREEN) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /** Stops what plays and leaves playback. */
    public void stopPlaybackAndExit() {
        if (playerController != null) {
            playerController.mediaController.getTransportControls().stop();
        }
        exitPlayback();
    }

    /** Leaves playback: the session is released and the player leaves its screen. */
    public void exitPlayback() {
        releasePlayer();
        if (screen != null) {
            screen.setFullscreen(false);
        }
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /** Makes the fragment ready for another playback on the same screen. */
    public void resetPlayback() {
        releasePlayer();
        removePostRollFragment();
        isLive = false;
        mediaUri = null;
    }

    public void releasePlayer() {
        talsaRaHelper.reset();
        if (controlsPresenter != null) {
            controlsPresenter.detach();
            controlsPresenter = null;
        }
        if (playerController != null) {
            playerController.mediaController.getTransportControls().stop();
            playerController = null;
        }
        mediaSession = null;
        player = null;
    }

    @Override
    public boolean isLiveAllowed() {
        return isLive || playbackMode == PlaybackMode.FULL_SCREEN;
    }

    // The controls' callbacks

    @Override
    public void onPlayPauseRequested() {
        if (playerController == null || controlsPresenter == null) {
            return;
        }
        if (controlsPresenter.isPaused()) {
            playerController.mediaController.getTransportControls().play();
        } else {
            playerController.mediaController.getTransportControls().pause();
        }
    }

    @Override
    public boolean canHideControls() {
        return playbackCanHideControls();
    }

    @Override
    public void onSeekFinished() {
        setControlsVisible(true, false);
    }

    @Override
    public void onControlsShown() {
        setControlsVisible(true, false);
    }

    @Override
    public void onSeekStarted() {
        uiHandler.removeCallbacks(hideControlsTask);
    }
}
