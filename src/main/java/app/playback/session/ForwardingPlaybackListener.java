/*
 * Receives player and session callbacks and hands each one, with this listener as its first
 * argument, to a same-named static handler on PlayerEventDispatcher, so the handling logic sits
 * outside this class and works on this object. The one exception is onPlaybackPositionUpdate,
 * which checks the listening flag itself and, when it is set, runs a PositionCheckAction for this
 * listener through an Rx Completable. The constructor fixes the context, session, media controller
 * and downstream listener. The remaining public fields are mutable state that starts as shown, and
 * nothing in this class writes to them.
 */
package app.playback.session;

import android.content.Context;
import android.support.v4.media.session.MediaControllerCompat;

import com.symerex.client.connect.core.media.constants.MediaSessionType;
import com.symerex.client.rest.data.ProgramData;

import app.epg.guide.ChannelItem;
import app.media.stats.MediaStats2;
import app.media.tracks.MobiAudioTrack;
import app.media.metrics.PlaybackMetrics;

import java.util.List;

public class ForwardingPlaybackListener implements MediaSessionController.PlaybackListener {

    public static final String TAG = "j0";
    /**
     * Program tied to the current playback; it starts null and is never assigned within this
     * class.
     */
    public ProgramData program;
    /**
     * Starts true and is neither read nor cleared here, so only code outside this class can change
     * it.
     */
    public boolean autoResumeEnabled = true;
    public final MediaControllerCompat controller;
    /**
     * Starts false and, like program, is set and cleared only outside this class.
     */
    public boolean pendingSeek;
    /**
     * While false, position updates are not checked (a playback decision is pending).
     */
    public boolean listening = true;
    public final Context appContext;
    /**
     * Downstream listener supplied by the caller; it is final, so the target stays the same for
     * the lifetime of this object.
     */
    public final MediaSessionController.PlaybackListener listener;
    public final MediaSessionController session;

    public ForwardingPlaybackListener(Context context, MediaSessionController session,
                                      MediaControllerCompat controller, MediaSessionController.PlaybackListener listener) {
        // Stores the application context instead of the passed one, so holding this listener does
        // not keep an Activity or other short-lived context reachable.
        this.appContext = context.getApplicationContext();
        this.session = session;
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void onReady() {
        PlayerEventDispatcher.handleReady(this);
    }

    @Override
    public void onPlayRequested(ChannelItem channelInfo, MediaSessionType mediaSessionType, boolean isReadOnly) {
        PlayerEventDispatcher.handlePlayRequest(this, channelInfo, mediaSessionType, isReadOnly);
    }

    @Override
    public void onProgress(long duration, long position) {
        PlayerEventDispatcher.handleProgress(this, duration, position);
    }

    @Override
    public void onMetadata(Object metadata) {
        PlayerEventDispatcher.handleMetadata(this, metadata);
    }

    @Override
    public void onSeekStart() {
        PlayerEventDispatcher.handleSeekStart(this);
    }

    @Override
    public void onData(byte[] bytes) {
        PlayerEventDispatcher.handleData(this, bytes);
    }

    @Override
    public void onStopped() {
        PlayerEventDispatcher.handleStopped(this);
    }

    @Override
    public void onError(PlaybackMetrics metrics) {
        PlayerEventDispatcher.handleError(this, metrics);
    }

    @Override
    public void onBuffering() {
        PlayerEventDispatcher.handleBuffering(this);
    }

    @Override
    public void onRelease() {
        PlayerEventDispatcher.handleRelease(this);
    }

    @Override
    public void onReset() {
        PlayerEventDispatcher.handleReset(this);
    }

    @Override
    public void onTracksChanged(List opt, MobiAudioTrack audioTrack) {
        PlayerEventDispatcher.handleTracks(this, opt, audioTrack);
    }

    @Override
    public void onSeekEnd() {
        PlayerEventDispatcher.handleSeekEnd(this);
    }

    @Override
    public void onPlaybackPositionUpdate(long position) {
        // Position updates that arrive while listening is false are dropped without scheduling
        // anything.
        if (!listening) {
            return;
        }
        // The action receives this listener rather than the position, so it reads whatever the
        // fields hold when it runs.
        PositionCheckAction action = new PositionCheckAction(this);
        // The check runs on the scheduler given by rx.android.schedulers.AndroidSchedulers.mainThread(); errors go to
        // PositionErrorHandler.
        rx.Completable.fromAction(action).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(EmptyAction.INSTANCE, PositionErrorHandler.INSTANCE);
    }

    @Override
    public void onComplete() {
        PlayerEventDispatcher.handleComplete(this);
    }

    @Override
    public void onPlaybackFinished() {
        PlayerEventDispatcher.handlePlaybackFinished(this);
    }

    @Override
    public void onMediaEvent(MediaStats2 stats, PlaybackMetrics streamMetrics) {
        PlayerEventDispatcher.handleMediaEvent(this, stats, streamMetrics);
    }

    @Override
    public void onPause() {
        PlayerEventDispatcher.handlePause(this);
    }

    @Override
    public void onResume() {
        PlayerEventDispatcher.handleResume(this);
    }

}
