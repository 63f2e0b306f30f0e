/*
 * Plays an on-demand video, keeps the logger's content info and media stats current, and adds the
 * video to Recents. End of media adds it with its full duration, while a stop adds it with the
 * position reached. Both constructors read the video data from the session model; one takes an
 * activity and uses its application context, the other takes a context and passes no activity.
 */
package app.player.session;

import android.app.Activity;
import android.content.Context;

import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.log.event.media.PlaybackStartedEvent;
import com.symerex.client.connect.core.login.LoginStatus;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.media.streammanager.StreamSessionManager;
import com.symerex.client.rest.data.VideoOnDemandData;

import app.content.util.ContentUtils;
import app.content.util.RecentsState;
import app.core.logging.Logger2;
import media.init.PlaybackInfo;
import media.player.BasePlayer;
import app.playback.session.MediaSessionController;

public class VodPlayer extends BasePlayer {
	public static final String TAG = VodPlayer.class.getSimpleName();
	public final VideoOnDemandData vodData;

	public VodPlayer(MediaSessionController sessionHost, Activity activity, PlaybackInfo playbackInfo, StreamSessionManager manager, String authToken) {
		super(sessionHost, activity.getApplicationContext(), activity, playbackInfo, manager, authToken);
		vodData = sessionHost.sessionModel.contentData.vodData;
	}

	@Override
	public void onEndOfMedia() {
		super.onEndOfMedia();
		// Recents gets the video's full duration on completion.
		if (isRecentsEnabled && vodData != null) {
			RecentsState.log("Add recents for vod");
			RecentsState.add(RecentsState.createItem(ContentUtils.fromVod(vodData), vodData.duration, false));
		}
	}

	@Override
	public void onPlaybackStopped() {
		Logger2.getInstance().log(TAG, EventConstants.LogLevel.VERBOSE, "onStopped()");
		Logger2.getInstance().contentInfo.update(vodData, null);
		super.onPlaybackStopped();
	}

	@Override
	public void onVisibilityChanged(boolean isPlaying) {
		super.onVisibilityChanged(isPlaying);

		if (isPlaying && !isCatchup) {
			Logger2.getInstance().contentInfo.update(vodData, null);
		}
	}

	@Override
	public void onStop() {
		Logger2.getInstance().log(TAG, EventConstants.LogLevel.VERBOSE, "stop PlaybackInstance: {}", playbackInstance);
		if (playbackInstance != null && loginComponent.getLoginStatus() == LoginStatus.LoggedIn) {
			// The clamped position is saved before super.onStop, and Recents is added only if the
			// stop was not already handled.
			storedPosition = Math.max(0, getPosition());

			if (!stopHandled) {
				Logger2.getInstance().log(TAG, EventConstants.LogLevel.VERBOSE, "Recents Add VOD");
				if (isRecentsEnabled && vodData != null && playbackInstance != null) {
					// Here the Recents value is the raw current position, not the clamped one
					// saved above.
					final long startPosition = getPosition();
					RecentsState.log("Add recents for vod");
					RecentsState.add(RecentsState.createItem(ContentUtils.fromVod(vodData), startPosition, false));
				}
			}
		}

		super.onStop();
	}

	@Override
	public long getPlaybackPosition() {
		return getPosition();
	}

	@Override
	public String getContentId() {
		return vodData.id;
	}

	@Override
	public void onVideoStart() {
		// Progress tracking begins at the current position, so a resumed video does not start at
		// 0.
		progressTracker.start(MediaConstants.MEDIA_TYPE.VOD, getPosition(), vodData.duration);
		Logger2.getInstance().contentInfo.update(vodData, null);
		Logger2.getInstance().mediaStats.update(metrics);
		Logger2.getInstance().log(TAG, EventConstants.LogLevel.VERBOSE, "Log video start for on demand item named {}", vodData.name);

		PlaybackStartedEvent event = new PlaybackStartedEvent();
		Logger2.getInstance().eventBus.events.onNext(event);
	}

	public VodPlayer(MediaSessionController sessionHost, Context context, PlaybackInfo playbackInfo, StreamSessionManager manager, String authToken) {
		// No activity is passed to the base player on this path.
		super(sessionHost, context, null, playbackInfo, manager, authToken);
		vodData = sessionHost.sessionModel.contentData.vodData;
	}
}
