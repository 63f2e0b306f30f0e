/*
 * Plays a live channel and reports when each program on it starts and ends. The constructor builds
 * one cached lookup of the program airing now on the channel, using server time, and the lifecycle
 * callbacks subscribe to it. Program timing is kept in server milliseconds: logProgramStarted sets
 * the start, onPause and onResume add up paused time, and logProgramEnded subtracts buffering and
 * pauses before it reports and resets these fields. The session listener is added in the
 * constructor and removed in onRelease, so each ready event closes the previous program and opens
 * the new one.
 */
package app.player.session;

import android.app.Activity;
import android.content.Context;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.lifecycle.AppLifecycle;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.log.event.media.BlackoutShownEvent;
import com.symerex.client.connect.core.log.event.media.PlaybackStartedEvent;
import com.symerex.client.connect.core.log.event.media.ProgramEndedEvent;
import com.symerex.client.connect.core.log.event.payload.BufferingInfo;
import com.symerex.client.connect.core.log.event.payload.MediaStats;
import com.symerex.client.connect.core.login.LoginStatus;
import com.symerex.client.connect.core.media.constants.MediaConstants.MEDIA_TYPE;
import com.symerex.client.connect.core.media.streammanager.StreamSessionManager;
import com.symerex.client.rest.data.ProgramData;

import app.content.util.ServiceLocator;
import app.core.logging.LogEvent;
import app.core.logging.Logger2;
import app.epg.guide.AssetHolder;
import app.epg.guide.ChannelItem;
import app.flags.overrides.PrefOverrides;
import app.playback.session.MediaSessionController;
import app.tvcontroller.StringUtils;
import app.util.TimeUtils;
import media.player.BasePlayer;
import media.init.PlaybackInfo;

import rx.internal.operators.CachedObservable;
import rx.schedulers.Schedulers;

public final class LiveProgramPlayer extends BasePlayer {
	public static final String TAG = LiveProgramPlayer.class.getSimpleName();
	/**
	 * Time actually watched in the current program, in milliseconds; -1 marks a negative result,
	 * and it is reset to 0 after each report.
	 */
	public long programDuration = 0;
	public long programStartTime = -1;
	/**
	 * Sum of the pause intervals inside the current program, subtracted from its watched time.
	 */
	public long pausedDuration = 0;
	public long pauseStartTime = -1;
	/**
	 * Set on each resume so that the next program start first reports the end of the program that
	 * was interrupted.
	 */
	public boolean pendingProgramEnd = false;
	public final rx.Single<AssetHolder> programObservable;
	public ProgramData programData;


	public final ChannelItem channel;
	public long sessionStartTime;
	public final MediaSessionController sessionHost;
	public final String channelId;

	public LiveProgramPlayer(MediaSessionController sessionHost, Context context, Activity activity, PlaybackInfo info, StreamSessionManager manager, String startingMediaId) {
		super(sessionHost, context, activity, info, manager, startingMediaId);
		ContentData contentData = sessionHost.sessionModel.contentData;
		this.channel = contentData.channelInfo;
		channelId = sessionHost.getAlternateMediaId();
		// CachedObservable with a capacity hint of 1 runs the guide query at most once and replays
		// its result or error to every later subscriber; the query runs on the io scheduler and
		// delivers on the main thread.
		programObservable = CachedObservable.from(AppManager.coreController.getGuideRepository().getProgramAtTime(channel.channelId, TimeUtils.serverTimeSeconds())
				.flatMap(ProgramDataToEventFunc.INSTANCE)
				.doOnError(ProgramLoadErrorHandler.INSTANCE)
				.subscribeOn(Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.toObservable(), 1).toSingle();

		this.sessionHost = sessionHost;
		// When the content carries no program data, the session model is asked for it here.
		if (contentData.programData == null) {
			sessionHost.sessionModel.getProgramData();
		}
		// Must stay paired with the removal in onRelease, or a released player keeps receiving
		// ready events.
		sessionHost.listeners.add(sessionListener);
	}

	@Override
	public void loadProgram() {
		programObservable.subscribe(
				new ScheduleStartHandler(this),
				new ResetOnErrorHandler(this)
		);
	}

	@Override
	public void onEndOfMedia() {
		super.onEndOfMedia();
		// Errors from the cached lookup are swallowed, so end of media still completes when the
		// guide query failed.
		programObservable.doOnSuccess(new ProgramLoadedHandler(this)).toCompletable().onErrorComplete().subscribe();
	}

	@Override
	public void onError(String description, long code) {
		// Recoverable codes are only logged in hex and never stop playback.
		if (isRecoverableError(code)) {
			Logger2.getInstance().log(TAG, EventConstants.LogLevel.WARN, "warning: recoverable exception happened: ", description, Long.toHexString(code));
			return;
		}
		// Retry through the retry observable only for DAI sources without enabled overrides.
		boolean warn = true;
		// One specific code, and any source that is not DAI, skip the retry observable and restart
		// straight through the handler. A DAI source with overrides enabled also skips it, after
		// its fallback preference is applied.
		if (code != 2147614727L && playbackState.isDaiSource()) {
			if (PrefOverrides.DaiOverrides.areOverridesEnabled()) {
				PrefOverrides.applyBoolean(R.string.pref_enable_dai_fallback);
				warn = false;
			}
		} else {
			warn = false;
		}

		// Playback is stopped before either restart path runs.
		stopPlayback();

		if (warn) {
			createRetryObservable()
					.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
					.subscribe(new RestartPlaybackAction(this, description, code),
							new PlaybackErrorHandler(this, description, code)
					);
		} else {
			handler.post(new RestartPlaybackRunnable(this, description, code));
		}
	}

	@Override
	public void onPause() {
		// A pause start is recorded only while the app is in the foreground; otherwise onResume
		// adds no paused time.
		if (AppManager.lifecycle.state == AppLifecycle.State.FOREGROUND) {
			pauseStartTime = TimeUtils.serverTimeMillis();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if (pauseStartTime > 0) {
			pausedDuration += TimeUtils.serverTimeMillis() - pauseStartTime;
			pauseStartTime = -1;
		}
		super.onResume();
		pendingProgramEnd = true;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Wall-clock time, unlike the server time used for program timing; isLiveRecentsEligible
		// measures against it.
		sessionStartTime = System.currentTimeMillis();
		if (!isCatchup) {
			// Live progress starts at 0 with -1 as its length.
			progressTracker.start(MEDIA_TYPE.LIVE, 0L, -1L);
		}
	}

	@Override
	public void onVisibilityChanged(final boolean isPlaying) {
		super.onVisibilityChanged(isPlaying);
		if (isPlaying && !isCatchup) {
			programObservable.subscribe(
					new ContentUpdateHandler(this),
					new ClearContentHandler(this)
			);
		}
	}

	@Override
	public void onStop() {
		if (playbackInstance != null && loginComponent.getLoginStatus() == LoginStatus.LoggedIn) {
			// The duration step runs only while a playback instance exists and the user is logged
			// in; a failed lookup is ignored.
			programObservable.doOnSuccess(new DurationHandler(this)).toCompletable().onErrorComplete().subscribe();
		}

		super.onStop();
	}

	public void onProgramStarted(AssetHolder assetHolder) {
		if (pendingProgramEnd) {
			logProgramEnded(assetHolder.getProgram());
			pendingProgramEnd = false;
		}
		loadRequested = true;
		super.loadProgram();
	}

	public void onProgramStopped() {
		logProgramEnded(null);
		loadRequested = true;
		super.loadProgram();
	}

	public final void logProgramEnded(final ProgramData lastSegment) {
		EventConstants.LogLevel level = EventConstants.LogLevel.DEBUG;
		if (programStartTime > 0) {
			// Example: started at 1,000,000, now 1,600,000, buffering 20,000 and paused 80,000
			// gives 500,000 ms, reported as "500" seconds. If no start was recorded, the previous
			// value, normally 0, is kept.
			programDuration = TimeUtils.serverTimeMillis() - programStartTime - (metrics.totalDuration() + pausedDuration);
		}

		if (programDuration < 0) {
			// Integer division turns the -1 marker into "0" consumed seconds.
			programDuration = -1;
			Logger2.getInstance().log(TAG, level, "Program duration is negative {}", programDuration);
		}

		Logger2.getInstance().mediaStats.update(metrics);
		MediaStats mediaStats = Logger2.getInstance().mediaStats;
		mediaStats.PlayEndedTimestamp = mediaStats.getCurrentServerTimeSeconds();
		mediaStats.MediaConsumedDurationSeconds = String.valueOf(programDuration / 1000);

		Logger2.getInstance().contentInfo.update(channel, lastSegment);
		BufferingInfo bufferingInfo = Logger2.getInstance().bufferingInfo;
		long bufferingDurationTotalMs = metrics.totalDuration();
		int bufferingOccurrence = metrics.durations.size();
		bufferingInfo.BufferingDurationTotalSeconds = bufferingDurationTotalMs / 1000;
		bufferingInfo.BufferingOccurrences = bufferingOccurrence;

		LogEvent event = new ProgramEndedEvent();
		Logger2.getInstance().eventBus.events.onNext(event);
		Logger2.getInstance().log(TAG, level, "log program ended {}", event.mPayload.toString());

		// Clearing the buffering durations and timers here keeps the next program from counting
		// this one's buffering and pauses.
		metrics.durations.clear();
		programStartTime = -1;
		pauseStartTime = -1;
		programDuration = 0;
		pausedDuration = 0;
	}

	public final void logProgramStarted(final ProgramData currentSegment) {
		programStartTime = TimeUtils.serverTimeMillis();

		MediaStats mediaStats = Logger2.getInstance().mediaStats;
		mediaStats.PlayStartedTimestamp = mediaStats.getCurrentServerTimeSeconds();
		Logger2.getInstance().contentInfo.update(channel, currentSegment);
		int id = BasePlayer.videoId;
		String imageCacheID = Integer.toString(id);

		// The blackout event is only posted, with false, when the alternate media id is non-empty.
		if (StringUtils.isNotEmpty(channelId)) {
			Logger2 logger = Logger2.getInstance();
			BlackoutShownEvent logEvent = new BlackoutShownEvent(false);
			logger.eventBus.events.onNext(logEvent);
		}
	}

	public final void logVideoStart(final AssetHolder segment) {
		Logger2.getInstance().log(TAG, EventConstants.LogLevel.VERBOSE, "log video start with program {}", segment);
		Logger2.getInstance().contentInfo.update(channel, segment != null ? segment.getProgram() : null);
		Logger2.getInstance().mediaStats.update(metrics);

		PlaybackStartedEvent event = new PlaybackStartedEvent();
		Logger2.getInstance().eventBus.events.onNext(event);
	}

	public final boolean isLiveRecentsEligible() {
		// Check whether addition of recents item is enabled.
		if (isRecentsEnabled) {
			// Only count playback that lasted at least the configured minimum.
			if (sessionStartTime != 0) {
				// The configured minimum is in seconds; 30 becomes 30,000 ms, so a session begun
				// 29 s ago is not eligible.
				long minDuration = ServiceLocator.getClientConfig().getLong("min_live_recents_duration_secs") * 1000;
				long playbackDuration = System.currentTimeMillis() - sessionStartTime;
				if (playbackDuration >= minDuration) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onRelease() {
		super.onRelease();
		sessionHost.listeners.remove(sessionListener);
	}

	@Override
	public long getPlaybackPosition() {
		// Live playback always reports position 0.
		return 0;
	}

	@Override
	public String getContentId() {
		return channel != null ? channel.channelId : null;
	}

	@Override
	public void onVideoStart() {
		programObservable.subscribe(
				new ProgramStartHandler(this),
				new ClearStateHandler(this)
		);
	}

	/**
	 * Ends logging for the stored program before starting the new one, then stores the new one so
	 * the next ready event can close it.
	 */
	public final MediaSessionController.PlaybackListener sessionListener = new MediaSessionController.PlaybackListener() {
		@Override
		public void onReady() {
			ProgramData newProgram = LiveProgramPlayer.this.sessionHost.sessionModel.getProgramData();
			logProgramEnded(programData);
			logProgramStarted(newProgram);
			LiveProgramPlayer.this.programData = newProgram;
		}
	};
}
