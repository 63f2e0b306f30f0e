package com.symerex.client.connect.mobile.playback;

import android.app.Activity;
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.media.audio.AudioTrackPresenter;
import com.symerex.client.connect.core.media.params.PlaybackConfiguration;
import com.symerex.client.connect.core.media.session.State;

import app.client.connect.platform.core.media.limits.StreamingLimitChecker;
import app.content.util.ServiceLocator;
import app.core.logging.Logger2;
import app.dictionary.StringDictionary;
import app.media.audio.AudioModel;
import app.playback.MediaSessionHolder;
import app.playback.controls2.ControlsClickListener;
import app.playback.controls2.ErrorLogAction;
import app.playback.controls2.MobilePlaybackControlsPresenter;
import app.playback.controls2.NextEpisodeAction;
import app.playback.controls2.PlaybackContentCallback;
import app.playback.controls2.PlaybackFlowController;
import app.playback.controls2.PlaybackLayoutController;
import app.playback.controls2.TickAction;
import app.playback.model.PlaybackSession;
import app.playback.session.MediaSessionController;
import app.playback.session.PlayerSessionHolder;
import app.playback.session.StateCheck;
import app.postroll.PostRollFragment;
import app.postroll.ui.PostRollModel;

/**
 * The mobile app's player screen: it plays a content's playback uri in its media session, inline
 * in the details screen or full screen, with the playback controls over the video, and offers the
 * next episode (post-roll) when an episode ends.
 */
public class MobilePlaybackFragment extends Fragment implements StateCheck, MobilePlaybackControlsView.TalsaRaControlListener {
    public static final String TAG = "MobilePlaybackFragment";
    public static final String LOG_TAG = "MobilePlayback";
    public static final long CONTROLS_FADE_MS = 250L;

    /** How the video shows. */
    public enum PlaybackMode {
        INLINE,
        FULL_SCREEN
    }

    /** The screen around the player: it docks the controls and goes full screen. */
    public interface PlaybackScreen {
        void setFullscreen(boolean fullscreen);

        void applyLayoutParams(boolean dock);
    }

    /** What the controls' buttons act on. */
    public class PlaybackButtonHandler {
        public final MobilePlaybackFragment outer = MobilePlaybackFragment.this;
    }

    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final PlaybackButtonHandler buttonHandler = new PlaybackButtonHandler();

    public PlayerSessionHolder sessionHolder;
    public MediaSessionController session;
    public FrameLayout videoContainer;
    public FrameLayout overlayFrame;
    public FrameLayout postRollContainer;
    public MobilePlaybackControlsView controlsView;
    public MobilePlaybackControlsPresenter controlsPresenter;
    public boolean controlsVisible = true;
    public Animation fadeInAnimation;
    public Animation fadeOutAnimation;
    public GestureDetector fastForwardDetector;

    public Uri mediaUri;
    public PlaybackConfiguration playbackConfig;
    public PlaybackMode playbackMode = PlaybackMode.INLINE;
    public PlaybackLayoutController playbackHandler;
    public PlaybackScreen screen;
    public boolean isLive;
    public PostRollModel postRollModel;
    public PostRollFragment postRollFragment;
    public boolean postRollMode;
    /** The session's media session, for the controls' visual seek. */
    public MediaSessionCompat mediaSession;
    /** The session's player once playback was asked for (its position is the screen's resume point). */
    public media.player.BasePlayer player;
    /** The visual seek (thumbnails) over the seek bar. */
    public final TalsaRaHelper talsaRaHelper = new TalsaRaHelper();
    /** The session's end, heard as the TV player hears it: the next programme, then the post-roll. */
    public final MediaSessionController.PlaybackListener endOfMediaListener = new MediaSessionController.PlaybackListener() {
        @Override
        public void onPlaybackFinished() {
            PlaybackSession info = getPlaybackInfo();
            // A channel under a streaming limit (a recording's too) resolves what follows on it.
            StreamingLimitChecker limits = new StreamingLimitChecker();
            if (info != null && limits.isLimited(info.getChannel())) {
                limits.checkStreamingLimit(info.getChannel())
                        .subscribe(new NextEpisodeAction(MobilePlaybackFragment.this, info), ErrorLogAction.INSTANCE);
            }
        }

        @Override
        public void onEndOfMedia() {
            hideNextEpisodeButton();
            new TickAction(MobilePlaybackFragment.this).call(null);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        videoContainer = new FrameLayout(inflater.getContext());
        root.addView(videoContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        postRollContainer = new FrameLayout(inflater.getContext());
        postRollContainer.setId(View.generateViewId());
        postRollContainer.setVisibility(View.GONE);
        root.addView(postRollContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        fadeInAnimation = new AlphaAnimation(0f, 1f);
        fadeInAnimation.setDuration(CONTROLS_FADE_MS);
        fadeOutAnimation = new AlphaAnimation(1f, 0f);
        fadeOutAnimation.setDuration(CONTROLS_FADE_MS);
        // A tap on the video shows or hides the controls.
        fastForwardDetector = new GestureDetector(inflater.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                setControlsVisible(!controlsVisible);
                return true;
            }
        });
        root.setOnTouchListener((view, event) -> fastForwardDetector.onTouchEvent(event));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (sessionHolder == null) {
            sessionHolder = MediaSessionHolder.getInstance().createSession(requireActivity(), videoContainer, TAG, this);
            session = sessionHolder.getSession();
            session.listeners.add(endOfMediaListener);
        }
        mediaSession = session.mediaSession;
        talsaRaHelper.token = mediaSession.getSessionToken();
        talsaRaHelper.activity = requireActivity();
        controlsView = new FullScreenPlaybackControlsView(requireContext());
        controlsView.setTalsaRaControlListener(this);
        // The next-episode button plays the next episode of what plays.
        controlsView.nextEpisodeBtn.setOnClickListener(new ControlsClickListener(buttonHandler));
        ((ViewGroup) view).addView(controlsView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        controlsPresenter = new MobilePlaybackControlsPresenter(requireContext(), controlsView, session.mediaController);
        controlsView.setMediaController(controlsPresenter);
        // The audio options (tracks and captions) of the session, as the TV overlay builds them.
        controlsView.setAudioModel(new AudioModel(session.mediaController, session));
        controlsView.setAudioTrackPresenter(new AudioTrackPresenter(ServiceLocator.getClientConfig(), StringDictionary.getInstance()));
        controlsPresenter.attach();
    }

    @Override
    public void onDestroyView() {
        // The session plays into this view's video container; a new view gets a new session.
        if (sessionHolder != null) {
            sessionHolder.release();
            sessionHolder = null;
            session = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        uiHandler.removeCallbacksAndMessages(null);
        talsaRaHelper.reset();
        if (sessionHolder != null) {
            sessionHolder.release();
            sessionHolder = null;
            session = null;
        }
        super.onDestroy();
    }

    /** Plays the uri with the options; a post-roll that shows goes away. */
    public void startPlayback(Uri uri, PlaybackConfiguration config) {
        mediaUri = uri;
        playbackConfig = config;
        if (screen == null) {
            // The details screen's layout controller is the screen around the player.
            screen = playbackHandler;
        }
        removePostRollFragment();
        if (session == null) {
            Logger2.getInstance().log(LOG_TAG, EventConstants.LogLevel.WARN, "no session to play {}", uri);
            return;
        }
        Logger2.getInstance().log(LOG_TAG, EventConstants.LogLevel.DEBUG, "start playback of {}", uri);
        talsaRaHelper.init(MediaSessionController.MediaUri.parse(uri));
        session.authorizeAndStartPlayback(uri, config);
        player = session.player;
    }

    /** The visual seek helper the controls reach while the seek bar is dragged. */
    public TalsaRaHelper getTalsaRaHelper() {
        return talsaRaHelper;
    }

    public void hideNextEpisodeButton() {
        if (controlsView != null) {
            controlsView.setNextEpisodeBtnVisibility(false);
        }
    }

    /** The session model of what plays, or null. */
    public PlaybackSession getPlaybackInfo() {
        return session != null ? session.sessionModel : null;
    }

    public boolean isPlaybackActive() {
        return session != null && session.stateManager.state != State.STOPPED;
    }

    /** Resumes what plays. */
    public void resumePlayback() {
        if (session != null) {
            session.mediaController.getTransportControls().play();
        }
    }

    public void stopPlayback() {
        if (session != null) {
            session.mediaController.getTransportControls().stop();
        }
    }

    /** Resumes the content when it is what plays; false when it is another one. */
    public boolean resumePlayback(ContentData content) {
        PlaybackSession current = getPlaybackInfo();
        if (content == null || current == null || current.contentData == null
                || content.contentId == null || !content.contentId.equals(current.contentData.contentId)) {
            return false;
        }
        resumePlayback();
        return true;
    }

    /** An on-demand item or a recording may be followed by its next episode. */
    public boolean isPostRollEligible(ContentData content) {
        return content != null && (content.isVod() || content.isRecording());
    }

    /** Offers the next episode of the content when it has one; false when it has none. */
    public boolean loadNextEpisodeIfEligible(ContentData content) {
        PlaybackSession current = getPlaybackInfo();
        if (!isPostRollEligible(content) || current == null || current.nextEpisode == null) {
            return false;
        }
        postRollModel = new PostRollModel(content, current.nextEpisode, current.displayEpisode);
        setPostRollMode(true);
        return true;
    }

    /** Shows (true) or hides the post-roll over the player. */
    public void setPostRollMode(boolean on) {
        postRollMode = on;
        if (!on) {
            removePostRollFragment();
            return;
        }
        if (postRollModel == null || postRollFragment != null || !isAdded()) {
            return;
        }
        PostRollFragment fragment = new PostRollFragment();
        fragment.viewModel = postRollModel;
        fragment.setListener(new PlaybackContentCallback(this, getPlaybackInfo()));
        postRollFragment = fragment;
        postRollContainer.setVisibility(View.VISIBLE);
        getChildFragmentManager().beginTransaction().replace(postRollContainer.getId(), fragment, PostRollFragment.class.getSimpleName()).commitNow();
    }

    public void removePostRollFragment() {
        PostRollFragment fragment = postRollFragment;
        postRollFragment = null;
        if (fragment != null && isAdded()) {
            getChildFragmentManager().beginTransaction().remove(fragment).commitNow();
        }
        if (postRollContainer != null) {
            postRollContainer.setVisibility(View.GONE);
        }
    }

    /** Plays the next episode of the session, if it has one. */
    public void playNextEpisode(PlaybackSession info) {
        if (info != null && info.nextEpisode != null && getActivity() != null) {
            removePostRollFragment();
            PlaybackFlowController.playContent(getActivity(), info.nextEpisode);
        }
    }

    public void setControlsVisible(boolean visible) {
        controlsVisible = visible;
        if (controlsView != null) {
            controlsView.startAnimation(visible ? fadeInAnimation : fadeOutAnimation);
            controlsView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** The inline player goes full screen, with the system bars hidden. */
    public void enterFullScreen() {
        if (playbackMode == PlaybackMode.FULL_SCREEN) {
            return;
        }
        playbackMode = PlaybackMode.FULL_SCREEN;
        if (screen != null) {
            screen.setFullscreen(true);
        }
        hideSystemUi();
    }

    /** Leaves the player: full screen goes back inline and the post-roll goes away. */
    public void exitPlayback() {
        removePostRollFragment();
        if (playbackMode == PlaybackMode.FULL_SCREEN) {
            playbackMode = PlaybackMode.INLINE;
            if (screen != null) {
                screen.setFullscreen(false);
            }
        }
    }

    /** Stops the playback, then leaves the player. */
    public void stopPlaybackAndExit() {
        if (session != null) {
            session.mediaController.getTransportControls().stop();
        }
        exitPlayback();
    }

    /** Stops what plays and forgets it, before the screen plays something else. */
    public void resetPlayback() {
        if (session != null) {
            session.mediaController.getTransportControls().stop();
        }
        removePostRollFragment();
        mediaUri = null;
        postRollModel = null;
        isLive = false;
    }

    /** Full screen video: the system bars hide until the user swipes them back. */
    public void hideSystemUi() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    public boolean isLiveAllowed() {
        return true;
    }
}
