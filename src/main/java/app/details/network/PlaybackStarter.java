/*
 * Connects the activity's new PlaybackLayoutController to its views and playback fragment, then
 * starts playback of one content item. It creates the controller with initPlaybackHandler, resets
 * any fragment the controller already holds, and looks up the containers, video view, details list
 * and the fragment by tag. Only when all of these are present does it build a playback URI from a
 * PlaybackStartState and start the fragment with a timing logger. Missing views or a missing
 * fragment are logged and end in an IllegalStateException, while a failed URI build is logged and
 * simply returns.
 */
package app.details.network;

import android.app.Activity;
import android.net.Uri;
import android.util.TimingLogger;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.media.params.PlaybackConfiguration;
import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;

import app.core.logging.Logger2;
import e.a.a.a.a.playback.PlaybackHelper;
import media.player.PlaybackStartState;
import app.playback.controls2.PlaybackLayoutController;

/**
 * This is a runnable which is posted in {@link PlaybackDetailsActivity#startPlaybackIfReady}. It
 * sets up the playback handler and starts playback of the given content.
 */
public final class PlaybackStarter implements Runnable {
    public final PlaybackDetailsActivity playbackActivity;
    public final ContentData contentData;

    public PlaybackStarter(
            final PlaybackDetailsActivity playbackActivity,
            final ContentData contentData) {
        super();
        this.playbackActivity = playbackActivity;
        this.contentData = contentData;
    }

    @Override
    public final void run() {
        final PlaybackStartState startState =
                new PlaybackStartState(contentData);

        // Playback controls need the controller created here, so the view swap in
        // initPlaybackHandler happens before any lookups.
        playbackActivity.initPlaybackHandler();
        final PlaybackLayoutController playbackController =
                playbackActivity.playbackHandler;
        final EventConstants.LogLevel level = EventConstants.LogLevel.ERROR;

        final MobilePlaybackFragment previousFragment = playbackController.fragment;
        if (previousFragment != null) {
            previousFragment.resetPlayback();
        }
        playbackController.overlayContainer =
                playbackController.activity.findViewById(R.id.full_screen_inline_parent_container);
        playbackController.frameLayout =
                playbackController.activity.findViewById(R.id.playback_fragment_container);
        final Activity activity = playbackController.activity;
        // The fragment lookup below needs the support fragment manager, which only a
        // FragmentActivity has.
        if (!(activity instanceof FragmentActivity)) {
            throw new IllegalStateException("MobilePlaybackHandler Required Activity should be a child of FragmentActivity");
        }
        // The fragment is found by tag, so it must already be added to the activity; otherwise it
        // is null and the checks below fail.
        playbackController.fragment = (MobilePlaybackFragment) ((FragmentActivity) activity)
                .getSupportFragmentManager()
                .findFragmentByTag(playbackController.activity.getString(R.string.playback_fragment));
        playbackController.container =
                playbackController.activity.findViewById(R.id.playback_fragment_container_parent);
        playbackController.videoView =
                playbackController.activity.findViewById(R.id.playback_video_view);
        final RecyclerView detailsView = playbackController.recyclerView =
                playbackController.activity.findViewById(R.id.details_recycler_view);

        // Every view and the fragment must be present; if any is missing, control falls through to
        // the log and exception below.
        if (playbackController.frameLayout != null) {
            final MobilePlaybackFragment fragment = playbackController.fragment;
            if (fragment != null
                    && playbackController.container != null
                    && playbackController.overlayContainer != null
                    && detailsView != null) {
                fragment.playbackHandler = playbackController;
                fragment.overlayFrame = playbackController.overlayFrame;

                Uri deviceUri;
                try {
                    // On failure the views stay swapped to the playback container, but nothing
                    // plays and no exception leaves this method.
                    deviceUri = PlaybackHelper.buildPlaybackUri(startState);
                } catch (IllegalArgumentException e) {
                    Logger2.getInstance().log("MobilePlaybackHandler", level,
                            "exception in getting uri to startPlayback: {}", e);
                    return;
                }

                // The start state's logger is reused with a split when present; otherwise a fresh
                // logger is made for the configuration.
                TimingLogger logger = startState.timingLogger;
                if (logger != null) {
                    logger.addSplit("constructed Uri");
                } else {
                    logger = new TimingLogger("PlaybackStartTime", "Mobile Profiling");
                }
                // A null URI ends the run quietly, without starting playback or logging.
                if (deviceUri != null) {
                    // The logger's content info is updated before playback starts, so events
                    // logged during the start refer to this content.
                    Logger2.getInstance().contentInfo.updateContentData(startState.contentData);
                    final MobilePlaybackFragment playbackFragment = playbackController.fragment;
                    final PlaybackConfiguration config = new PlaybackConfiguration();
                    config.timingLogger = logger;

                    playbackFragment.startPlayback(deviceUri, config);
                }
                return;
            }
        }

        // Some of the views or the fragment needed for inline/fullscreen playback are missing
        Logger2.getInstance().log("MobilePlaybackHandler", level,
                "Fragment_Container: {}\n Fragment: {}\n Fragment_Container_Parent: {}\n Full_Screen_Container: {}\n Details_Container: {}\n Above components should be present with proper view id to play video in inline/fullscreen mode",
                playbackController.frameLayout, playbackController.fragment,
                playbackController.container, playbackController.overlayContainer,
                playbackController.recyclerView);
        throw new IllegalStateException("MobilePlaybackHandler Required components should be present with proper view id to play video in inline/fullscreen mode");
    }
}
