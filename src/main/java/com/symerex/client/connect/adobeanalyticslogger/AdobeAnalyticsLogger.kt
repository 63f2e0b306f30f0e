/*
 * Reports media playback to an Adobe media heartbeat. When the client config enables it, onCreate
 * sets up the Adobe Config and a MediaHeartbeat whose delegate, heartbeatDelegate, is fed playhead
 * and quality values, then listens to Player2 for media sessions. The first non-secondary session
 * becomes currentSession. Its controller callbacks drive PlaybackStateListener, which turns state
 * changes into play, pause, buffer, error and session-end calls, while MediaSessionListener turns
 * player callbacks into session starts and ends, with metadata built for LIVE, VOD or RECORDING.
 * While a live program lookup is pending, both listeners hold their events in pendingEvents until
 * releaseEventQueue replays them in arrival order.
 */
package com.symerex.client.connect.adobeanalyticslogger

import android.content.Context
import android.os.Build
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.analytics.HeartbeatState
import app.analytics.ProgramErrorTracker
import app.analytics.ProgramLoadErrorLogger
import app.analytics.ProgramMapper
import app.analytics.ProgramTracker
import app.tvcontroller.StringUtils
import app.content.util.ContentUtils
import app.di.AppComponent2
import app.epg.guide.AssetHolder
import app.epg.guide.ChannelItem
import app.core.logging.Logger2
import app.media.metrics.PlaybackMetrics
import app.playback.model.PlaybackSession
import app.playback.session.MediaSessionController
import app.playback.session.Player2
import app.media.stats.MediaStats2
import app.util.TimeUtils
import com.adobe.mobile.Config
import com.adobe.primetime.va.simple.MediaHeartbeat
import com.adobe.primetime.va.simple.MediaHeartbeatConfig
import com.adobe.primetime.va.simple.MediaObject
import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.extensions.AppExtension
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel
import com.symerex.client.connect.core.media.constants.MediaConstants.MEDIA_TYPE
import com.symerex.client.rest.data.ProgramData
import com.symerex.client.rest.data.Recording
import java.io.IOException
import java.util.HashMap
import java.util.LinkedList
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class AdobeAnalyticsLogger : AppExtension {
    private val sessionListener = MediaSessionListener()
    private val playbackStateListener = PlaybackStateListener()

    /**
     * Delegate handed to MediaHeartbeat in onCreate. The listeners write the playhead and QoS
     * values into it, so the heartbeat works from whatever values were last set here.
     */
    private val heartbeatDelegate = HeartbeatState()
    /**
     * Null until onCreate runs with Adobe logging enabled. Every tracking call goes through ?., so
     * until then events are dropped without any report.
     */
    private var heartbeat: MediaHeartbeat? = null

    /**
     * Server time in seconds when the current heartbeat session began. onMediaEvent subtracts it
     * to get the elapsed value it passes as the second QoS figure.
     */
    private var sessionStartTime: Long = 0L

    /**
     * Only one session is tracked at a time. onSessionCreated sets it only when it is null, and
     * onSessionDestroyed clears it.
     */
    private var currentSession: MediaSessionController? = null

    /**
     * When true, handleEvent and handlePlaybackState append to pendingEvents instead of reporting.
     * It is set while a live program lookup runs and cleared by releaseEventQueue.
     */
    private var queueingEvents = false
    /**
     * Holds MediaSessionEvent and PlaybackStateCompat objects in arrival order. releaseEventQueue
     * skips items of any other type.
     */
    private val pendingEvents = LinkedList<Any>()
    /**
     * Guards onCreate so that a second call neither creates a second heartbeat nor adds the
     * Player2 listener twice.
     */
    private var initialized = false

    /**
     * Nothing is torn down here: the Player2 listener and the heartbeat stay in place.
     */
    override fun onDestroy(context: Context) {
    }

    override fun onCreate(context: Context) {
        val logger2 = Logger2.getInstance()
        val appConfig = (AppManager.dependencies as AppComponent2.ApiComponent).clientConfig
        // With the flag off nothing is set up and heartbeat stays null, so all later tracking
        // calls do nothing.
        if (appConfig.getBoolean("enable_adobe_logging")) {
            if (!initialized) {
                val appContext = context.applicationContext
                try {
                    // A missing asset raises IOException, which is logged as a warning, and setup
                    // continues without the override.
                    val config = appContext.assets.open("ADBMobileConfig.json")
                    // The first config stream set is the one used
                    Config.overrideConfigStream(config)
                } catch (ioe: IOException) {
                    logger2.log(TAG, LogLevel.WARN, "Could not load Adobe config file")
                }

                Config.setContext(appContext)

                // The active profile id at setup time becomes the Adobe user identifier.
                val profileId = (AppManager.dependencies as AppComponent2.ApiComponent).profileManager.activeProfileId
                Config.setUserIdentifier(profileId)


                val mediaInfo  = MediaHeartbeatConfig()
                mediaInfo.playerName = appContext?.getString(R.string.adobe_player_id)
                mediaInfo.trackingServer = appContext?.getString(R.string.adobe_tracking_server)
                mediaInfo.channel = StringUtils.getStreamId(appContext)

                val debugLogging: Boolean? = false
                if (debugLogging == true) {
                    mediaInfo.debugLogging = true
                    Config.setDebugLogging(true)
                }

                // The heartbeat is created after Config has its context and identifier and before
                // the session listener is added. Any session seen through the listener therefore
                // finds heartbeat already set.
                heartbeat = MediaHeartbeat(heartbeatDelegate, mediaInfo)

                Player2.getInstance().addListener(sessionListener)
                initialized = true
                logger2.log(TAG, LogLevel.DEBUG, "Adobe Analytics inited")
            }
        }
    }

    override fun onStart(context: Context) {

    }

    override fun onStop(context: Context) {

    }

    /**
     * NEW_PLAYBACK and LIVE_PROGRAM_CHANGED start a heartbeat session in handleEvent, while
     * LIVE_PROGRAM_CHANGING and END_OF_MEDIA complete and end one.
     */
    enum class MediaSessionEvent {
        NEW_PLAYBACK,
        LIVE_PROGRAM_CHANGING,
        LIVE_PROGRAM_CHANGED,
        END_OF_MEDIA
    }

    /**
     * Copies the program's channel id, series name, rating and genre list into the asset, show,
     * rating and genre keys. The map is changed in place, and existing values under those keys are
     * overwritten.
     */
    fun addLiveProgramMetadata(customMetaData: HashMap<String, String>, assetHolder: AssetHolder) {
        var value: String
        value = assetHolder.programData.channel_id
        customMetaData["a.media.asset"] = value
        value = assetHolder.programData.series_name
        customMetaData["a.media.show"] = value
        value = assetHolder.programData.child_protection_rating
        customMetaData["a.media.rating"] = value
        customMetaData["a.media.genre"] = assetHolder.programData.genre_list.toString()

        Logger2.getInstance().log(TAG, LogLevel.DEBUG,
                "setLiveProgramMetaData size=${customMetaData.size}")
    }

    /**
     * Records the start time that onMediaEvent measures from, then starts the heartbeat session.
     */
    fun trackSessionStart(mediaObject: MediaObject?, customMetaData: Map<String, String>?) {
        sessionStartTime = TimeUtils.serverTimeSeconds()
        // Custom metadata is only passed on when it is a HashMap
        heartbeat?.trackSessionStart(mediaObject, customMetaData as? HashMap<String, String>)
        Logger2.getInstance().log(TAG, LogLevel.DEBUG, "trackSessionStart sent")
    }

    inner class PlaybackStateListener : MediaControllerCompat.Callback() {
        /**
         * Starts at 0, which is STATE_NONE, so the first transition out of the idle state skips
         * the session-end and buffer-start reports.
         */
        var lastPlaybackState = 0

        /**
         * The playhead is refreshed on every PLAYING callback, even a repeated one, while
         * transition handling below runs only when the state number changes.
         */
        override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
            // Update playhead
            if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                val session = currentSession
                if (session != null) {
                    // Example: a position of 5000 on a live program whose start_time is 1000 gives
                    // a playhead of 6000. A negative position leaves the previous playhead
                    // unchanged.
                    var offset = state.position
                    val mediaController = session.sessionModel
                    if (offset >= 0 && mediaController != null) {
                        // For live playback the playhead is offset by the program's start time
                        if (mediaController.mediaType === MEDIA_TYPE.LIVE) {
                            val programPlayer = mediaController.programItem
                            if (programPlayer != null) {
                                offset += programPlayer.programData.start_time
                            }
                        }
                        heartbeatDelegate.playhead = offset
                    }
                }
            }

            // lastPlaybackState is updated only after handling, because handlePlaybackState
            // compares the new state against the previous one.
            if (lastPlaybackState != state.getState()) {
                handlePlaybackState(state)
                lastPlaybackState = state.getState()
            }
        }

        /**
         * Unregistering the callback and clearing currentSession lets onSessionCreated adopt the
         * next primary session.
         */
        override fun onSessionDestroyed() {
            Logger2.getInstance().log(TAG, LogLevel.DEBUG, "onSessionDestroyed")

            val session = currentSession;
            session?.mediaController?.unregisterCallback(playbackStateListener)

            currentSession = null
        }

        /**
         * Maps a state change to heartbeat calls, using lastPlaybackState as the previous state.
         * States not listed here, such as connecting or fast-forwarding, send nothing.
         */
        fun handlePlaybackState(state: PlaybackStateCompat) {
            synchronized(this) {
                // While a live program lookup is pending, the state is stored for replay by
                // releaseEventQueue instead of being reported.
                if (queueingEvents) {
                    pendingEvents.add(state)
                    return
                }
            }

            when (state.state) {

                PlaybackStateCompat.STATE_STOPPED -> {
                    // A stop that follows STATE_NONE directly sends no session end.
                    if (lastPlaybackState != PlaybackStateCompat.STATE_NONE) {
                        heartbeat?.trackSessionEnd()
                        Logger2.getInstance().log(TAG, LogLevel.DEBUG, "trackSessionEnd sent")
                    }
                }

                PlaybackStateCompat.STATE_PLAYING -> {
                    Logger2.getInstance().log(TAG, LogLevel.DEBUG, "onPlaying Event received $lastPlaybackState")
                    // Play is reported when it follows buffering (with the buffer's end) or a pause.
                    if (lastPlaybackState == PlaybackStateCompat.STATE_BUFFERING) {
                        heartbeat?.trackEvent(MediaHeartbeat.Event.BufferComplete, null, null)
                        heartbeat?.trackPlay()
                        Logger2.getInstance().log(TAG, LogLevel.DEBUG, "BufferComplete and trackPlay sent")
                    } else if (lastPlaybackState == PlaybackStateCompat.STATE_PAUSED) {
                        heartbeat?.trackPlay()
                        Logger2.getInstance().log(TAG, LogLevel.DEBUG, "trackPlay sent")
                    }
                }

                PlaybackStateCompat.STATE_PAUSED -> {
                    heartbeat?.trackPause()
                    Logger2.getInstance().log(TAG, LogLevel.DEBUG, "trackPause sent")
                }

                PlaybackStateCompat.STATE_BUFFERING -> {
                    // As with stopping, buffering that follows STATE_NONE directly sends no
                    // BufferStart.
                    if (lastPlaybackState != PlaybackStateCompat.STATE_NONE) {
                        heartbeat?.trackEvent(MediaHeartbeat.Event.BufferStart, null, null)
                        Logger2.getInstance().log(TAG, LogLevel.DEBUG, "BufferStart sent")
                    }
                }

                PlaybackStateCompat.STATE_ERROR -> {
                    // errorMessage is a nullable CharSequence, and Kotlin's toString turns a null
                    // message into the text "null".
                    val errorId = state.errorMessage.toString()
                    heartbeat?.trackError(errorId)
                    Logger2.getInstance().log(TAG, LogLevel.DEBUG, "trackError sent")
                }
            }
        }
    }

    inner class MediaSessionListener : MediaSessionController.PlaybackListener, Player2.PlayerListener {

        /**
         * Secondary sessions are ignored, as is any session that arrives while one is already
         * tracked. The listener also adds itself to the adopted session's listeners, so that
         * session's playback callbacks reach it.
         */
        override fun onSessionCreated(session: MediaSessionController) {
            Logger2.getInstance().log(TAG, LogLevel.DEBUG, "onMediaSessionCreated $session")
            if (currentSession == null) {
                if (!session.mediaSessionType.isSecondary()) {
                    currentSession = session

                    session.listeners.add(this)
                    session.mediaController.registerCallback(playbackStateListener, null)
                }
            }
        }

        override fun onSessionChanged(session: MediaSessionController) {
        }

        /**
         * onComplete starts a new session. onReady treats the live program as changed and starts
         * one, and onEndOfMedia completes and ends the current one.
         */
        override fun onComplete() {
            handleEvent(MediaSessionEvent.NEW_PLAYBACK)
        }

        override fun onEndOfMedia() {
            handleEvent(MediaSessionEvent.END_OF_MEDIA)
        }

        override fun onReady() {
            handleEvent(MediaSessionEvent.LIVE_PROGRAM_CHANGED)
        }

        /**
         * Ends the heartbeat session when the live program is changing or the media ends,
         * and starts a new one for a new playback or a changed live program.
         */
        fun handleEvent(event: MediaSessionEvent) {
            val logger2 = Logger2.getInstance()

            // While a live program lookup is pending, the event is stored for replay by
            // releaseEventQueue.
            synchronized(this) {
                if (queueingEvents) {
                    pendingEvents.add(event)
                    return
                }
            }
            when (event) {
                MediaSessionEvent.LIVE_PROGRAM_CHANGING,
                MediaSessionEvent.END_OF_MEDIA -> {
                    // Complete is sent before session end. A return follows, so no new session
                    // starts for these two events.
                    heartbeat?.trackComplete()
                    heartbeat?.trackSessionEnd()
                    logger2.log(TAG, LogLevel.DEBUG, "trackComplete and trackSessionEnd sent")
                    return
                }

                MediaSessionEvent.NEW_PLAYBACK,
                MediaSessionEvent.LIVE_PROGRAM_CHANGED -> {
                    val mediaType = MediaHeartbeat.MediaType.Video
                    val mediaSession: MediaSessionController? = currentSession
                    val mediaRequest: PlaybackSession? = mediaSession?.sessionModel
                    // Reset even when there is no session model, so the elapsed QoS time restarts
                    // from this event.
                    sessionStartTime = TimeUtils.serverTimeSeconds()
                    // Without a session model no metadata is built and no session starts.
                    if (mediaRequest != null) {
                        val vodMetadata = HashMap<String, String>()
                        vodMetadata["device.name"] = Build.DEVICE
                        vodMetadata["device.os"] = "${Build.VERSION.SDK_INT}"
                        vodMetadata["device.platform"] = AppManager.getDeviceTypeLabel()
                        // Keys with no data available are still sent, with empty values.
                        vodMetadata["device.unid"] = ""

                        val channelInfo: ContentData = mediaRequest.contentData
                        vodMetadata["a.media.network"] = channelInfo.channelInfo?.network ?: ""
                        vodMetadata["a.media.season"] = ContentUtils.getSeasonNumber(channelInfo) ?: ""
                        vodMetadata["a.media.episode"] = ContentUtils.getEpisodeNumber(channelInfo) ?: ""
                        vodMetadata["a.media.airDate"] = ContentUtils.getOriginalAirDate(channelInfo).toString()
                        // Asset type code by position of the content type
                        vodMetadata["a.media.type"] = when (channelInfo.contentKind.ordinal) {
                            // The type code comes from the content kind's position. Example:
                            // ordinal 0 gives "0", ordinal 3 gives "2", and ordinal 1 or 2 gives
                            // "3".
                            0 -> "0"
                            3 -> "2"
                            else -> "3"
                        }
                        vodMetadata["a.media.originator"] = channelInfo.genres.toString()
                        vodMetadata["a.media.dayPart"] = ""
                        vodMetadata["media.sport"] = ""
                        vodMetadata["media.league"] = ""

                        val requestType = mediaRequest.mediaType
                        // Any media type other than these three starts no session.
                        when (requestType) {

                            MEDIA_TYPE.LIVE -> {
                                val pd: ContentData? = mediaRequest.programItem
                                if (pd != null) { // playing program available
                                    addLiveProgramMetadata(vodMetadata, AssetHolder(pd.programData))
                                    // The media id is the channel id, the length is sizeBytes as a
                                    // double, and the stream type is linear.
                                    val videoObject = MediaHeartbeat.createMediaObject(
                                            pd.programData.name,
                                            pd.programData.channel_id,
                                            pd.sizeBytes.toDouble(), "linear", mediaType)
                                    trackSessionStart(videoObject, vodMetadata)
                                } else { // no playing program, need to check what is running now
                                    // Without a current program item, the program now airing on
                                    // the channel must be looked up before a session can start.
                                    val channelInfo: ChannelItem = mediaRequest.contentData.channelInfo

                                    // Queueing starts before the lookup is subscribed, so states
                                    // and events that arrive meanwhile are held rather than sent
                                    // ahead of the session start. Anything already queued is
                                    // discarded.
                                    synchronized(this@AdobeAnalyticsLogger) {
                                        pendingEvents.clear()
                                        queueingEvents = true
                                        logger2.log(TAG, LogLevel.DEBUG, "startEventQueue size:${pendingEvents.size}")
                                    }

                                    val core = AppManager.coreController
                                    // The lookup runs on the io scheduler and delivers on the main
                                    // thread. ProgramMapper maps the result and
                                    // ProgramLoadErrorLogger logs errors. ProgramTracker receives
                                    // this logger and the metadata built so far, and
                                    // ProgramErrorTracker receives failures. Queueing stays on
                                    // until releaseEventQueue is called.
                                    core.guideRepository
                                            .getProgramAtTime(channelInfo.channelId, TimeUtils.serverTimeSeconds())
                                            .map(ProgramMapper)
                                            .doOnError(ProgramLoadErrorLogger)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(ProgramTracker(this@AdobeAnalyticsLogger, vodMetadata), ProgramErrorTracker(this@AdobeAnalyticsLogger))

                                }

                            }

                            MEDIA_TYPE.VOD -> {
                                val vod = mediaRequest.contentData
                                val vodData = vod.vodData
                                // VOD sessions use the VOD item's own id, series, rating and
                                // genres for the four asset keys.
                                vodMetadata["a.media.asset"] = vodData.id
                                vodMetadata["a.media.show"] = vodData.series_name
                                vodMetadata["a.media.rating"] = vodData.child_protection_rating
                                vodMetadata["a.media.genre"] = vodData.genre_list.toString()

                                logger2.log(TAG, LogLevel.DEBUG,
                                        "setVODMetaData size=${vodMetadata.size}")

                                // The length is the content's sizeBytes as a double, and the
                                // stream type is vod.
                                val videoObject = MediaHeartbeat.createMediaObject(
                                        vodData.name,
                                        vodData.id,
                                        vod.sizeBytes.toDouble(), "vod", mediaType)
                                trackSessionStart(videoObject, vodMetadata)
                            }

                            MEDIA_TYPE.RECORDING -> {
                                val recording: Recording = mediaRequest.contentData.recording
                                // The genre comes from the session's programData, while the other
                                // fields come from the recording.
                                val recData: ProgramData = mediaRequest.programData
                                vodMetadata["a.media.asset"] = recording.channel_id
                                vodMetadata["a.media.show"] = recording.series_name
                                vodMetadata["a.media.rating"] = recording.child_protection_rating
                                vodMetadata["a.media.genre"] = recData.genre_list.toString()

                                logger2.log(TAG, LogLevel.DEBUG,
                                        "setRecordingMetaData size=${vodMetadata.size}")

                                // The length is end time minus start time: a recording from 1000
                                // to 4600 gives 3600.0. The stream type is vod.
                                val videoObject = MediaHeartbeat.createMediaObject(
                                        recording.name,
                                        recording.media_id,
                                        (recording.recording_end_time
                                                - recording.recording_start_time).toDouble(),
                                        "vod", mediaType)
                                trackSessionStart(videoObject, vodMetadata)
                            }
                        }
                    }
                }
            }
        }

        override fun onSeekEnd() {
            // A finished seek is reported as a program change, which completes and ends the
            // current heartbeat session.
            handleEvent(MediaSessionEvent.LIVE_PROGRAM_CHANGING)
        }

        override fun onMediaEvent(stats: MediaStats2, metrics: PlaybackMetrics) {
            // The bitrate is multiplied by 1024, and the second value is seconds since
            // sessionStartTime. Example: a bitrate of 3000 gives 3072000, and a start at 100 with
            // the time now at 160 gives 60.0.
            heartbeatDelegate.setQoSObject(stats.videoBitrate * 1024,
                    (TimeUtils.serverTimeSeconds() - sessionStartTime).toDouble(),
                    stats.videoFrameRate,
                    stats.totalDroppedFrames)
        }
    }

    companion object {
        val TAG = "AdobeAnalyticsProxy"

        /**
         * Turns queueing off first so that replayed items are handled directly instead of being
         * queued again. It then replays them in arrival order and empties the list.
         */
        fun releaseEventQueue(adobeAnalyticsLogger: AdobeAnalyticsLogger) {
            synchronized(adobeAnalyticsLogger) {
                val logger = Logger2.getInstance()
                adobeAnalyticsLogger.queueingEvents = false
                logger.log(TAG, LogLevel.DEBUG, "releaseEventQueue size:${adobeAnalyticsLogger.pendingEvents.size}")
                for (o in adobeAnalyticsLogger.pendingEvents) {
                    // Items that are neither a MediaSessionEvent nor a PlaybackStateCompat are
                    // skipped.
                    if (o is MediaSessionEvent) {
                        adobeAnalyticsLogger.sessionListener.handleEvent(o)
                    } else {
                        if (o is PlaybackStateCompat) {
                            adobeAnalyticsLogger.playbackStateListener.handlePlaybackState(o)
                        }
                    }

                }
                adobeAnalyticsLogger.pendingEvents.clear()
            }
        }

    }

}
