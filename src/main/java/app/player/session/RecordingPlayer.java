/*
 * Plays a stored recording and reports its metadata, start and stop to the logger, and adds it to
 * Recents. The constructor rejects any recording that is null or lacks full details, so later
 * methods use it without further checks. Positions are taken relative to the recording's start
 * time. A Recents item is added at most once per resume, either at end of media or on stop.
 */
package app.player.session;

import android.app.Activity;
import android.content.Context;

import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.log.event.media.PlaybackStartedEvent;
import com.symerex.client.connect.core.login.LoginStatus;
import com.symerex.client.connect.core.media.constants.MediaConstants.MEDIA_TYPE;
import com.symerex.client.connect.core.media.streammanager.StreamSessionManager;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.rest.data.Recording;

import app.content.util.RecentsState;
import app.core.logging.Logger2;
import app.epg.guide.ChannelItem;
import app.guide.ui.ContentUtils;
import media.init.PlaybackInfo;
import media.player.BasePlayer;
import app.playback.session.MediaSessionController;

public class RecordingPlayer extends BasePlayer {
	public static final String TAG = RecordingPlayer.class.getSimpleName();
	// set to true on resume, cleared once a Recents item is added.
	public boolean recentsAdded;
	public final Recording recording;

	public RecordingPlayer(
			// dependencies
			MediaSessionController sessionHost,
			Context context,
			Activity activity,
			PlaybackInfo playbackInfo,
			StreamSessionManager streamSessionManager,
			// data
			String authToken) {
		super(sessionHost, context, activity, playbackInfo, streamSessionManager, authToken);
		final ChannelItem channelInfo = sessionHost.sessionModel.contentData.channelInfo;
		recording = sessionHost.sessionModel.getRecording();
		// Throwing here means no player exists for a partial recording.
		if (recording == null || !RecordingUtils.INSTANCE.isFullDetails(recording)) {
			throw new IllegalArgumentException("Recording object should be full details recording!");
		}
	}

	@Override
	public void onEndOfMedia() {
		super.onEndOfMedia();
		if (isRecentsEnabled && recentsAdded && recording != null) {
			Logger2.getInstance().log(TAG, EventConstants.LogLevel.VERBOSE, "Add recents for recording player on EOM.");
			recentsAdded = false;
			// At end of media, Recents gets the full recording duration instead of the position
			// reached.
			long recordingDuration = ContentUtils.getRecordingDuration(recording);
			RecentsState.log("Add recents for Recording.");
			RecentsState.add(RecentsState.createItem(app.content.util.ContentUtils.fromRecordingOnly(recording), recordingDuration, false));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		recentsAdded = true;
	}

	@Override
	public void onPlaybackStopped() {
		Logger2.getInstance().log(TAG, EventConstants.LogLevel.VERBOSE, "onStopped()");
		updateRecordingMetadata();
		super.onPlaybackStopped();
	}

	@Override
	public void onVisibilityChanged(final boolean isPlaying) {
		super.onVisibilityChanged(isPlaying);

		if (isPlaying && !isCatchup) {
			updateRecordingMetadata();
			String videoStartPosition = String.valueOf(getPlaybackPosition());
			Logger2.getInstance().mediaStats.VideoStartPosition = videoStartPosition;
		}
	}

	@Override
	public void onStop() {
		if (playbackInstance != null && loginComponent.getLoginStatus() == LoginStatus.LoggedIn) {
			// The position is clamped to 0 or more and saved before super.onStop tears down
			// playback; getPlaybackPosition reads this saved value.
			storedPosition = Math.max(0, getPosition());
			if (!stopHandled) addRecentsOnStop();
		}

		super.onStop();
	}

	public void addRecentsOnStop() {
		Logger2.getInstance().log(TAG, EventConstants.LogLevel.VERBOSE, "Add recents for recording player on playback stopped.");
		if (isRecentsEnabled && recentsAdded && recording != null && playbackInstance != null) {
			recentsAdded = false;
			long recordingStartTime = RecordingUtils.INSTANCE.getRecordingRange(recording).start;
			// Elapsed time is measured from the start of the recording range, so a position of
			// 1,000,500 with a start of 1,000,000 stores 500.
			long recentsDuration = getPosition() - recordingStartTime;
			RecentsState.log("Add recents for Recording.");
			RecentsState.add(RecentsState.createItem(app.content.util.ContentUtils.fromRecordingOnly(recording), recentsDuration, false));
		}

	}

	@Override
	public long getPlaybackPosition() {
		// Example: stored 1,000,500 with recording_start_time 1,000,000 returns 500; a stored
		// position before the start returns 0.
		long effectivePosition = storedPosition - recording.recording_start_time;
		return effectivePosition > 0 ? effectivePosition : 0;
	}

	@Override
	public String getContentId() {
		return recording != null ? recording.id : null;
	}

	@Override
	public void onVideoStart() {
		// Progress length is recording end minus start.
		progressTracker.start(MEDIA_TYPE.VOD, getPlaybackPosition(), recording.recording_end_time - recording.recording_start_time);

		updateRecordingMetadata();
		Logger2.getInstance().log(TAG, EventConstants.LogLevel.VERBOSE, "log video start for recording named {}", recording.name);
		PlaybackStartedEvent event = new PlaybackStartedEvent();
		Logger2.getInstance().eventBus.events.onNext(event);
	}

	public void updateRecordingMetadata() {
		if (recording != null) {
			Logger2.getInstance().contentInfo.update(recording, "recording");
			if (RecordingUtils.INSTANCE.isLiveRecording(recording)) {
				// The secondary content type is set only for live recordings and depends on
				// whether the category contains "movies".
				Logger2.getInstance().contentInfo.ContentType_2 = recording.category.contains("movies") ? "Live - Recording (Movie)" : "Live - Recording (Show)";
			}
		}
		// Buffering metrics are pushed even when no recording is set.
		Logger2.getInstance().mediaStats.update(metrics);
	}
}
