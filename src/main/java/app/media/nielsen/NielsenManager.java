/*
 * Bridges the app's player and media session events to the measurement AppSdk held in the static
 * nielsenSdk field. When a primary media session is created, playback state changes flow into
 * PlaybackStateListener. A transition to playing reads a per-channel or per-VOD metadata flag into
 * nielsenEnabled and sends play and metadata calls. Pause, stop and error call stop(), buffering
 * calls end(), and each data payload carrying the marker string is forwarded as an ID3 tag. While
 * playing, every state update also reports the playhead. The enabled flag and the current media
 * session are shared by both listener classes.
 */
package app.media.nielsen;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.util.Pair;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.rest.data.ExtendedMetaData;

import app.tvcontroller.StringUtils;
import app.playback.model.PlaybackSession;
import app.playback.session.MediaSessionController;
import app.playback.session.Player2;
import app.dictionary.StringDictionary;
import app.core.logging.Logger2;
import app.request.AppSdk;
import app.request.SdkCallback;
import app.request.SdkContext;
import app.request.PlaybackMonitor;
import app.request.AppUtil;
import app.request.CatLogger;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NielsenManager {
    public final static String TAG = "a";

    public static NielsenManager instance;
    public static AppSdk nielsenSdk;

    /**
     * Creates the shared manager on the first call and returns that same object afterwards.
     */
    public static NielsenManager getInstance() {
        if (instance == null) {
            instance = new NielsenManager();
        }
        return instance;
    }

    public MediaSessionController mediaSession;
    public Context context;

    /**
     * Field initializers run before this body, so sessionListener already exists when it is
     * registered with Player2 here.
     */
    public NielsenManager() {

        new Handler(Looper.getMainLooper());

        Player2.getInstance().addListener(sessionListener);
    }

    public final MediaSessionListener sessionListener = new MediaSessionListener();
    public final PlaybackStateListener playbackListener = new PlaybackStateListener();
    /**
     * Starts false and is only rewritten on a transition to playing; it gates the end, ID3, stop
     * and playhead calls.
     */
    public boolean nielsenEnabled = false;

    /**
     * Returns "" when no SDK is set. Otherwise it asks the SDK context for the opt-out URL, and an
     * exception there is logged and swallowed. If the result is blank it falls back to the
     * localized URL from the string dictionary.
     */
    public String getOptOutUrl() {
        AppSdk sdk = nielsenSdk;
        if (sdk != null) {
            String url = "";
            CatLogger tracker = sdk.catLogger;
            if (tracker != null) {
                tracker.logApiCall("userOptOutURLString", "");
            }
            try {
                SdkContext sdkContext = sdk.sdk;
                if( sdkContext == null ) {
                    if (AppSdk.isLogEnabled('E')) {
                        Log.e("NielsenAPPSDK", "userOptOutURLString API - Failed initialization");
                    }
                } else {
                    url = sdkContext.getUserOptOutUrl();
                    sdk.sdk.log('I', "userOptOut %s ", url );
                }
            } catch( Exception e ) {
                SdkContext sdkContext = sdk.sdk;
                if (sdkContext != null) {
                    sdkContext.log('E', "userOptOutURLString API - EXCEPTION : %s ", e.getMessage());
                }
            } finally {
                SdkContext sdkContext = sdk.sdk;
                if (sdkContext != null) {
                    sdkContext.log('I', "userOptOutURLString API. URL(%s)", url );
                    sdk.sdk.log('D', "userOptOutURLString API - %s ",
                            (url == null || url.isEmpty() ? "FAILED; " : "SUCCESS; ") + url);
                }
            }
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "get opt out URL string");
            // A missing context, an exception or an empty SDK answer all leave url blank, which
            // selects the dictionary fallback.
            if (!StringUtils.isNotBlank(url)) {
                url = StringDictionary.getInstance().getText(R.string.nielsen_optout_url);
            }
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "opt out url: {}", url);
            return url;
        }
        return "";
    }

    /**
     * Handles SDK events by looking up the device ID through the context's AppUtil and logging it
     * next to the event's ID, type and message.
     */
    public class NuidCallback implements SdkCallback
    {
        public void onAppSdkEvent(long appID, int eventType, String message) {
            AppSdk sdk = nielsenSdk;
            // Stays "" if the context or AppUtil is missing or the lookup throws, so the final log
            // then shows an empty ID.
            String nuid = "";
            CatLogger tracker = sdk.catLogger;
            if (tracker != null) {
                tracker.logApiCall("getNielsenId", "");
            }
            try {
                SdkContext sdkContext = sdk.sdk;
                if( sdkContext == null ) {
                    if (AppSdk.isLogEnabled('E')) {
                        Log.e("NielsenAPPSDK", "getNielsenId API - Failed initialization");
                    }
                } else {
                    AppUtil appUtil = sdkContext.appUtil;
                    if( appUtil == null ) {
                        sdkContext.log('W', "AppApi getNielsenId. Missing AppUtil object." );
                    } else {
                        nuid = appUtil.getNuid();
                    }
                }
            } catch( Exception e ) {
                SdkContext sdkContext = sdk.sdk;
                if (sdkContext != null) {
                    sdkContext.log('E', "getNielsenId API - EXCEPTION : %s ", e.getMessage());
                }
            } finally {
                SdkContext sdkContext = sdk.sdk;
                if( sdkContext != null ) {
                    sdkContext.log('I', "getNielsenId API. NUID(%s)", nuid);
                    // The check is only for null, so an empty ID still logs SUCCESS here.
                    sdk.sdk.log('D', "getNielsenId API - %s ", nuid == null ? "FAILED" : "SUCCESS");
                }
            }
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "NielSen Event: {}, {}, {} sdkID= {}", appID,
                eventType, message, nuid);
        }
    }

    // receives events from Player2 and from the media session
    public class MediaSessionListener implements MediaSessionController.PlaybackListener, Player2.PlayerListener {

        /**
         * Despite the callback name, this calls the SDK's end() when measurement is enabled. The
         * logged result stays FAILED unless end() returns true, including when it throws.
         */
        @Override
        public void onBuffering() {
            if (nielsenEnabled && nielsenSdk != null) {
                AppSdk sdk = nielsenSdk;
                String result = "FAILED";
                CatLogger tracker = sdk.catLogger;
                if (tracker != null) {
                    tracker.logApiCall("end", "");
                }
                try {
                    SdkContext sdkContext = sdk.sdk;
                    boolean ended;
                    if (sdkContext == null) {
                        if (AppSdk.isLogEnabled('E')) {
                            Log.e("NielsenAPPSDK", "end API - Failed initialization");
                        }
                        ended = false;
                    } else {
                        ended = sdkContext.end();
                    }
                    if (ended) {
                        result = "SUCCESS";
                    }
                } catch (Exception e) {
                    SdkContext sdkContext = sdk.sdk;
                    if (sdkContext != null) {
                        sdkContext.log('E', "end API - EXCEPTION : %s ", e.getMessage());
                    }
                } finally {
                    SdkContext sdkContext = sdk.sdk;
                    if (sdkContext != null) {
                        sdkContext.log('I', "end API. %s", result);
                    }
                }
                Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "onEndOfMedia call end()");
            }
        }

        /**
         * Decodes the whole payload as UTF-8 and only acts when the marker string occurs in it.
         * Other payloads are logged as errors.
         */
        @Override
        public void onData(byte[] payload) {
            if (nielsenEnabled) {
                // check for ID3 information
                String id3Data = new String(payload, StandardCharsets.UTF_8);
                if (id3Data.contains("www.nielsen.com")) {
                    // Drops everything before the first marker occurrence; for a 400-character
                    // payload with the marker at index 10, this leaves 390 characters before
                    // truncation.
                    String id3Tag = id3Data.substring(id3Data.indexOf("www.nielsen.com"));
                    // keep at most the first 249 characters of the tag
                    id3Tag = id3Tag.substring(0, Math.min(249, id3Tag.length()));
                    AppSdk sdk = nielsenSdk;
                    if (sdk != null) {
                        CatLogger tracker = sdk.catLogger;
                        if (tracker != null) {
                            tracker.logApiCall("sendID3", id3Tag);
                        }
                        String result = "FAILED";
                        try {
                            // The tag always starts with the marker at this point, so in practice
                            // only the non-empty branch below sends it.
                            boolean emptyTag = id3Tag == null || id3Tag.isEmpty();
                            SdkContext tagContext = sdk.sdk;
                            if (tagContext != null) {
                                tagContext.log('I', "sendId3  ID3 tag %s ", emptyTag ? "EMPTY" : id3Tag);
                            }
                            SdkContext sdkContext = sdk.sdk;
                            boolean sent;
                            if (sdkContext == null) {
                                if (AppSdk.isLogEnabled('E')) {
                                    Log.e("NielsenAPPSDK", "sendID3 API - Failed initialization");
                                }
                                sent = false;
                            } else if (!emptyTag) {
                                // The logged result becomes SUCCESS only when sendID3 returns
                                // true.
                                sent = sdkContext.sendID3(id3Tag);
                            } else {
                                sdkContext.logWithCode(8, 'E', "sendID3 API - FAILED; ID3 tag empty or null");
                                sent = false;
                            }
                            if (sent) {
                                result = "SUCCESS";
                            }
                        } catch (Exception e) {
                            SdkContext sdkContext = sdk.sdk;
                            if (sdkContext != null) {
                                sdkContext.log('E', "sendID3 API - EXCEPTION : %s ", e.getMessage());
                            }
                        } finally {
                            SdkContext sdkContext = sdk.sdk;
                            if (sdkContext != null) {
                                sdkContext.log('I', "sendID3 API. %s", result);
                            }
                        }
                    }
                    Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "sendID3 {}", id3Tag);
                } else {
                    Logger2.getInstance().log(TAG, EventConstants.LogLevel.ERROR, "payload is not ID3 tag");
                }
            } else Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "nielsen event received, but no playing channel or Nielsen not enabled in guide");
        }

        /**
         * Attaches only to the first non-secondary session; while one is held, later sessions are
         * ignored until onSessionDestroyed clears it.
         */
        @Override
        public void onSessionCreated(MediaSessionController session) {
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "onMediaSessionCreated " + session);
            if (mediaSession != null) return;
            if (!session.mediaSessionType.isSecondary()) {
                mediaSession = session;
                // Joins the session's own listener list and registers playbackListener for
                // controller state callbacks, so state changes reach PlaybackStateListener.
                mediaSession.listeners.add(this);
                mediaSession.mediaController.registerCallback(playbackListener, null);
            }
        }

        @Override
        public void onSessionChanged(MediaSessionController session) {
        }
    }

    /**
     * Turns media controller state changes into SDK calls. The switch runs only when the state
     * differs from the last one seen, while the playhead block below runs on every playing update.
     */
    public class PlaybackStateListener extends MediaControllerCompat.Callback {
        /**
         * Remembers the previous state so that repeated callbacks with the same state do not
         * resend stop or play; it starts at 0.
         */
        public int lastState = 0;

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            if (lastState != state.getState()) {
                switch (state.getState()) {
                    case PlaybackStateCompat.STATE_STOPPED:
                    case PlaybackStateCompat.STATE_PAUSED:
                    // Stopped, paused and error all map to the SDK's stop() call.
                    case PlaybackStateCompat.STATE_ERROR:
                        {
                        if (nielsenEnabled && nielsenSdk != null) {
                            Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "stop()");
                            AppSdk sdk = nielsenSdk;
                            CatLogger tracker = sdk.catLogger;
                            if (tracker != null) {
                                tracker.logApiCall("stop", "");
                            }
                            SdkContext currentContext = sdk.sdk;
                            if (currentContext != null) {
                                currentContext.log('I', "stop");
                            }
                            boolean stopped = false;
                            boolean killed = false;
                            try {
                                SdkContext sdkContext = sdk.sdk;
                                if (sdkContext == null) {
                                    if (AppSdk.isLogEnabled('E')) {
                                        Log.e("NielsenAPPSDK", "stop API - Failed initialization");
                                    }
                                } else {
                                    // The pair carries two Booleans: first whether stop was
                                    // accepted, second whether the SDK instance was killed.
                                    Pair pair = sdkContext.stop();
                                    if (pair != null) {
                                        boolean stopAccepted = (Boolean) pair.first;
                                        killed = (Boolean) pair.second;
                                        if (stopAccepted) {
                                            // the SDK instance was killed: drop its context and close its resources
                                            if (killed) {
                                                // Once killed, the context is detached, so the
                                                // finally block below finds it null and skips its
                                                // status log.
                                                sdk.sdk = null;
                                                PlaybackMonitor resources = sdk.playbackMonitor;
                                                if (resources != null) {
                                                    resources.close();
                                                    sdk.playbackMonitor = null;
                                                }
                                            }
                                            stopped = true;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                SdkContext sdkContext = sdk.sdk;
                                if (sdkContext != null) {
                                    sdkContext.log('E', "stop API - EXCEPTION : %s ", e.getMessage());
                                }
                            } finally {
                                // Combines both flags; for example, accepted and not killed gives
                                // "SUCCESS", and an exception before the pair is read gives
                                // "FAILED".
                                String status = (stopped ? "SUCCESS" : "FAILED") + (killed ? " - KILLED" : "");
                                SdkContext sdkContext = sdk.sdk;
                                if (sdkContext != null) {
                                    sdkContext.log('I', "stop API. %s", status);
                                }
                            }
                        }
                        break;
                    }

                    case PlaybackStateCompat.STATE_PLAYING:
                        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "onPlaying Event received");
                        // Relies on mediaSession being set, which holds once onSessionCreated has
                        // registered this callback.
                        PlaybackSession playbackSession = mediaSession.sessionModel;
                        if (playbackSession == null) break;
                        MediaConstants.MEDIA_TYPE mediaType = playbackSession.mediaType;

                        // Only live and VOD content is measured; any other type leaves
                        // nielsenEnabled unchanged and logs the type.
                        if (mediaType == MediaConstants.MEDIA_TYPE.LIVE || mediaType == MediaConstants.MEDIA_TYPE.VOD) {
                            String channelName;
                            ContentData contentData = playbackSession.contentData;
                            List metadata = null;
                            final String NIELSEN_CHECK_FOR_REQUIRED_TAG = "em_nielsen_chk_reqd_bsi";
                            // A live stream is identified by its channel call sign and a VOD asset
                            // by its name; the chosen name is sent in the play call.
                            channelName = (mediaType == MediaConstants.MEDIA_TYPE.LIVE)
                                    ? contentData.channelInfo.getCallSign()
                                    : contentData.vodData.name;

                            if (mediaType == MediaConstants.MEDIA_TYPE.LIVE) {
                                Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "check extended metadata for {}", NIELSEN_CHECK_FOR_REQUIRED_TAG);
                                metadata = contentData.channelInfo.extendedMetadata;
                            } else if (mediaType == MediaConstants.MEDIA_TYPE.VOD) {
                                metadata = contentData.vodData.extended_metadata_attribute;
                            }

                            boolean isRequired = false;
                            boolean checkFound = false;
                            if (metadata != null) {
                                // Takes the first entry whose field name matches and has exactly
                                // one value. Entries with zero or several values are skipped, and
                                // the search continues past them.
                                for (Object eMd : metadata) {
                                    ExtendedMetaData extendedMetaData = (ExtendedMetaData) eMd;
                                    if (NIELSEN_CHECK_FOR_REQUIRED_TAG.equals(extendedMetaData.fieldName)) {
                                        // only a single value is accepted
                                        if (extendedMetaData.fieldValue.size() == 1) {
                                            // parseBoolean returns true only for "true" in any
                                            // letter case, so any other single value disables
                                            // measurement.
                                            isRequired = Boolean.parseBoolean(extendedMetaData.fieldValue.get(0));
                                            checkFound = true;
                                            Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "nielsen check required = {}", isRequired);
                                            break;
                                        }
                                    }
                                }
                            }
                            if (!checkFound) {
                                Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, " nielsen check not required");

                            }

                            // Without a matching entry isRequired stays false, so each new live or
                            // VOD playback defaults to disabled.
                            nielsenEnabled = isRequired;

                            if (nielsenEnabled) {
                                Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "onPlaying()");
                                if (nielsenSdk != null) {
                                    try {
                                        // The play call gets the channel or asset name with an
                                        // empty media URL; the metadata call that follows always
                                        // marks the content as type "content" with adModel "1".
                                        JSONObject legacyProperties = new JSONObject()
                                                .put("channelName", channelName)
                                                .put("mediaURL",  "");
                                        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "play {}", legacyProperties.toString());
                                        nielsenSdk.playJson(legacyProperties);

                                        JSONObject legacyMetadata = new JSONObject()
                                                .put("type", "content")
                                                .put("adModel", "1");
                                        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "loadMetadata {}", legacyMetadata.toString());
                                        nielsenSdk.loadMetadataJson(legacyMetadata);
                                    } catch (JSONException e) { Logger2.getInstance().log(TAG, EventConstants.LogLevel.ERROR, "channelInfo error: {}", e.getMessage()); }
                                } else {
                                    Logger2.getInstance().log(TAG, EventConstants.LogLevel.ERROR, "Cannot notify nielsen of play event; no sdk instance");
                                }
                            }
                        } else {
                            Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "No Nielsen on this media type: {}", mediaType);
                        }
                        break;
                }
                // Updated for every changed state, including ones with no case in the switch, so a
                // later return to playing is seen as a new transition.
                lastState = state.getState();
            }
            // Runs on every playing update, not just transitions, so the SDK receives a fresh
            // playhead each time the controller reports a position.
            if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                if (mediaSession == null || !nielsenEnabled || nielsenSdk == null) return;
                PlaybackSession playbackSession = mediaSession.sessionModel;
                // Converts the controller's millisecond position to whole seconds by integer
                // division; 90500 gives 90.
                long positionSeconds = state.getPosition() / 1000;
                if (positionSeconds < 0 || playbackSession == null) return;
                if (playbackSession.mediaType == MediaConstants.MEDIA_TYPE.LIVE) {
                    // live: position is added to the start time of the current program
                    if (playbackSession.contentData != null) {
                        // For live content the program's start_time is added to the position, so
                        // position 90 with start_time 1000 is sent as 1090.
                        nielsenSdk.setPlayheadPosition(positionSeconds + playbackSession.contentData.programData.start_time);
                    }
                } else if (playbackSession.mediaType == MediaConstants.MEDIA_TYPE.VOD) {
                    // VOD: position is passed as is
                    nielsenSdk.setPlayheadPosition(positionSeconds);
                }
            }
        }

        @Override
        public void onSessionDestroyed() {
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "onSessionDestroyed");
            if (mediaSession != null) {
                mediaSession.mediaController.unregisterCallback(playbackListener);
                mediaSession = null;
            }
        }
    }

}
