/*
 * Wraps a native measurement SDK context behind a public API for an Android app. initialize builds
 * the SdkContext, playback monitor, broadcast receivers, lifecycle observer and CAT logger, and
 * close hands teardown to a one-shot ShutdownThread. play and loadMetadata normalise JSON input,
 * check that the context exists and is enabled, and then enqueue numbered commands on the shared
 * CommandQueue. loadMetadata also compares the new metadata with the last non-static metadata to
 * decide whether to enqueue a flush first. Every public call first checks sdk for null, because
 * sdk is null both before a successful initialize and after shutdown.
 */
package app.request;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

import com.nielsen.app.sdk.AppBgFgTransitionNotifier;

import java.io.Closeable;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are public and mutable, and ShutdownThread reads and clears them on its own thread,
 * so each API call rechecks them for null instead of assuming they are set.
 */
public class AppSdk implements AppConfig.SdkObserver, Closeable {

    /**
     * Stays null if initialize rejects its inputs, and is set back to null by ShutdownThread after
     * release, so a null value means the SDK cannot be used.
     */
    public SdkContext sdk = null;
    public CatLogger catLogger = null;

    /**
     * A Thread can be started only once, so each instance can run the shutdown sequence at most
     * once; initialize creates it right after the SdkContext.
     */
    public ShutdownThread closeThread = null;
    public VolumeReceiver volumeReceiver = null;
    public IdleModeReceiver idleReceiver = null;
    public DeviceTimeReceiver timeChangeReceiver = null;
    /**
     * Static, so it is shared by every AppSdk instance in the process, and a non-null value makes
     * later registrations no-ops.
     */
    public static AppBgFgTransitionNotifier lifecycleNotifier = null;

    public PlaybackMonitor playbackMonitor = null;

    /**
     * Receivers are registered on this application context, and teardown unregisters them on the
     * same object.
     */
    public Context appContext = null;

    /**
     * Delegates to initialize and turns its result or any Throwable into a log line; failures are
     * never rethrown to the caller.
     */
    public AppSdk(Context appContext, JSONObject initData, SdkCallback callback) {
        String initResult = "FAILED";

        try {
            String data = null;
            // An empty JSONObject is treated like null, which makes initialize skip setup and
            // return false.
            if ((initData != null) && (initData.length() > 0)) {
                data = initData.toString();
            }

            boolean ret = initialize(appContext, data, callback);
            initResult = ret ? "SUCCESS" : "FAILED";
        } catch (Exception ex) {
            // If initialize failed before SdkContext was built, sdk is null and the failure is not
            // logged at all.
            if (null != sdk) {
                sdk.log('E', "Nielsen AppSDK: constructor API - EXCEPTION : %s ", ex.getMessage())  ;
            }
        }
        catch (Error err)
        {
            if (null != sdk) {
                sdk.log('E', "Nielsen AppSDK: constructor API - ERROR : %s ", err.getMessage())  ;
            }
        }
        finally {
            if (null != sdk) {
                sdk.log('D', "Nielsen AppSDK: constructor API - %s ", initResult) ;
            }
        }
    }

    /**
     * Case 'D' has no break, so it sets debugEnabled and then falls through to set the level and
     * enable logging, like 'I', 'W' and 'E'; those three levels leave debugEnabled unchanged.
     */
    public static void setLogLevel(char logLevel) {
        switch (logLevel) {
            case 'D':
                AppLogger.debugEnabled = true;
            case 'I':
            case 'W':
            case 'E':
                AppLogger.logLevel = logLevel;
                AppLogger.loggingEnabled = true;
                break;
            // Any other character turns logging off but keeps the previous logLevel and
            // debugEnabled values.
            default:
                AppLogger.loggingEnabled = false;
                break;
        }
    }

    public static boolean isLogEnabled(char logLevel) {
        if (AppLogger.isLevelEnabled(logLevel)) {
            return true;
        }
        return false;
    }

    /**
     * Registers the lifecycle observer so the SDK can auto-detect the app background/foreground state.
     * Does nothing if the observer is already registered.
     *
     * @param applicationContext context whose application context is observed
     */
    public static void registerLifecycleObserver(Context applicationContext) {
        if (applicationContext != null) {
            // Registration happens once per process; a second call, even from another AppSdk
            // instance, only logs that the observer is already registered.
            if (lifecycleNotifier == null) {
                Log.i("NielsenAPPSDK", "Registering LifeCycleObserver for App " +
                        "Background/Foreground auto-detection");
                try {
                    lifecycleNotifier = AppBgFgTransitionNotifier.g;
                    lifecycleNotifier.h(applicationContext.getApplicationContext());
                } catch (Exception ex) {
                    Log.w("NielsenAPPSDK","AndroidX LifecycleObserver " +
                            "can not be observed. Please use androidx dependency to activate SDK "
                            + "auto-detection of app background/foreground state.");
                } catch (Error err) {
                    Log.w("NielsenAPPSDK","AndroidX LifecycleObserver " +
                            "can not be observed. Please use androidx dependency to activate SDK "
                            + "auto-detection of app background/foreground state.");
                }
            } else {
                Log.i("NielsenAPPSDK", "LifeCycleObserver is already registered");
            }
        } else {
            Log.w("NielsenAPPSDK", "Failed to register the LifeCycleObserver as the "
                    + "application context object is invalid");
        }
    }

    /**
     * Passes the current playhead position to the SDK.
     * @param playheadPositionMs - Current playhead position
     */
    public void setPlayheadPosition(long playheadPositionMs) {
        String returnVal = "FAILED";

        // The CAT logger records the call before sdk is checked, so the call is logged even when
        // it later fails.
        if (null != catLogger) {
            catLogger.logApiCall("setPlayheadPosition", String.valueOf(playheadPositionMs));
        }

        try {
            // This early return still runs the finally block, but with sdk null it logs nothing
            // there.
            if (null == sdk) {
                if (AppSdk.isLogEnabled('E')) {
                    Log.e("NielsenAPPSDK", "setPlayheadPosition API - Failed initialization")  ;
                }
                return;
            }

            // returnVal becomes "SUCCESS" only if the context accepts the position; otherwise the
            // finally block reports "FAILED".
            if(sdk.setPlayheadPosition(playheadPositionMs))
                returnVal = "SUCCESS";
        } catch (Exception ex) {
            if (null != sdk) {
                sdk.log('E', "setPlayheadPosition API - EXCEPTION : %s ", ex.getMessage())  ;
                // This return does not skip the finally block, so an exception is followed by the
                // log line "setPlayheadPosition API. FAILED".
                return;
            }
        } finally {
            if (null != sdk) {
                sdk.log('I', "setPlayheadPosition API. %s", returnVal);
            }
        }
    }

    /**
     * Starts the shutdown thread, which stops the processing and releases this SDK instance.
     */
    @Override
    public void close() {
        // Teardown runs asynchronously, so close returns before the fields are cleared.
        try {
            // When closeThread is null (initialize never reached SdkContext creation), close does
            // nothing.
            if (closeThread != null && !closeThread.isAlive())
                closeThread.start();
        } catch (IllegalThreadStateException e) {
            if (null != sdk) {
                sdk.log('I', "IllegalThreadStateException occurred while starting sdk close thread. %s", e.getLocalizedMessage());
            }
        } catch (Exception e) {
            if (null != sdk) {
                sdk.log('I', "Exception occurred while starting sdk close thread. %s ", e.getLocalizedMessage());
            }
        }
    }

    /**
     * Shutdown Thread that releases the CAT logger, the playback monitor, the SDK context and the broadcast receivers.
     */
    public class ShutdownThread extends Thread {
        public ShutdownThread() { }

        @Override
        public void run() {
            // The CAT logger is shut down first, so the "close" call it records is its last entry,
            // and it is cleared before the rest of the objects go away.
            if (null != catLogger) {
                catLogger.logApiCall("close", "");
                catLogger.shutdown();
                catLogger = null;
            }

            // One try block covers all the remaining steps, so an exception from any of them skips
            // the steps after it.
            try {
                if (null != playbackMonitor) {
                    playbackMonitor.close();
                    playbackMonitor = null;
                }

                if (null != sdk) {

                    sdk.log('I', "close API");

                    // The SDK marks its instance slot as no longer in use, e.g. prefix "p" with
                    // instance number 3 writes "false" under "p_sdk_curInstanceNumber_3".
                    SdkUtils utils = sdk.utils;
                    PlaybackSession session = sdk.session;
                    if (null != session && null != utils ) {
                        String key = sdk.storagePrefix + "_sdk_curInstanceNumber_" + Long.toString(utils.currentInstanceNumber);
                        session.setValue(key, "false");
                    }

                    // release runs before sdk is nulled. After this point the catch block below
                    // can no longer log, because sdk is null.
                    sdk.release();
                    sdk = null;
                }

                // Each receiver is unregistered only if it was created; initialize creates them
                // only on success.
                if (null != appContext) {
                    if (null != volumeReceiver)
                        appContext.unregisterReceiver(volumeReceiver);

                    // Uses the same API-level check as registration, because idleReceiver is
                    // registered only on Android M and later.
                    if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M ) {
                        if (null != idleReceiver)
                            appContext.unregisterReceiver(idleReceiver);
                    }

                    if (null != timeChangeReceiver)
                        appContext.unregisterReceiver(timeChangeReceiver);
                }
            } catch (Exception ex) {
                if (null != sdk) {
                    sdk.log('E', "close API - EXCEPTION : %s ", ex.getMessage());
                }
            }
        }
    }

    /**
     * Creates the SDK context, registers the broadcast receivers and the lifecycle observer and creates the CAT logger.
     * The SDK is closed if the initialization fails.
     *
     * @param applicationContext  app context which will be used to register receivers on it
     * @param sdkParameters      JSON string with the SDK parameters
     * @param sdkCallback        Object to return errorCode and appropriate error message
     * @return true/false based on return state
     */
    public boolean initialize(Context applicationContext, String sdkParameters, SdkCallback sdkCallback) {
        // The caller must pass a non-null context and a non-empty parameter string; otherwise
        // nothing is built and the method returns false.
        boolean success = false;

        try  {
            if (null != sdkParameters && !sdkParameters.isEmpty() && null != applicationContext) {

                appContext = applicationContext.getApplicationContext();
                // The context is constructed even if its own setup fails, which is why closeThread
                // is created straight afterwards: the failure path below can then release it
                // through close().
                sdk = new SdkContext(applicationContext, sdkParameters, null, sdkCallback, this);
                sdk.log('D',"Nielsen AppSDK: constructor API - %s ", sdkParameters) ;
                closeThread = new ShutdownThread();

                // The sdk.initialized flag decides the outcome; a false value skips every
                // registration below, leaving the receivers and catLogger null.
                success = sdk.initialized;
                if (success) {
                    // Create Player Monitor and pass it on Processor Manager object
                    playbackMonitor = new PlaybackMonitor(this, sdk, appContext, sdkParameters, sdkCallback, this);

                    // share player monitor object among modules
                    AppConfig config = sdk.appConfig;
                    // Only when an AppConfig exists do the monitor and config get references to
                    // each other and to sdk.sharedData.
                    if (null != config) {
                        playbackMonitor.sharedData = sdk.sharedData;
                        config.playbackMonitor = playbackMonitor;
                    }

                    // Register broadcast receiver for listening to device volume change
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
                    volumeReceiver = new VolumeReceiver(sdk, appContext);
                    // The receiver is registered on the application context held in appContext, so
                    // ShutdownThread can unregister it from the same object.
                    appContext.registerReceiver(volumeReceiver, intentFilter);

                    // ACTION_DEVICE_IDLE_MODE_CHANGED exists only from API 23, so older devices
                    // get no idle receiver.
                    if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M ) {
                        if (null != sdk) {
                            sdk.log('D',"Idle mode Register : AppSdk");
                        }
                        IntentFilter intentIdleModeFilter = new IntentFilter();
                        intentIdleModeFilter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
                        idleReceiver = new IdleModeReceiver(sdk);
                        appContext.registerReceiver(idleReceiver,intentIdleModeFilter);
                    }

                    // Register broadcast receiver for listening to date time changes
                    IntentFilter intentFilterTimeChange = new IntentFilter();
                    intentFilterTimeChange.addAction(Intent.ACTION_TIME_CHANGED);
                    timeChangeReceiver = new DeviceTimeReceiver(sdk);
                    appContext.registerReceiver(timeChangeReceiver, intentFilterTimeChange);
                    sdk.log('D',"Registered broadcast receiver for device time change");

                    // Register to the ProcessLifecycleOwner to listen for app background and
                    // foreground state transitions.
                    registerLifecycleObserver(appContext);

                    // CAT logger object
                    catLogger = new CatLogger(sdk);
                    // The QueueProcessor thread is created here but not started; it starts only
                    // when enableCatLogging is called.
                    catLogger.queueProcessor = catLogger.new QueueProcessor();

                } else {
                    if (AppSdk.isLogEnabled('E'))
                        Log.e("NielsenAPPSDK", "Nielsen AppSDK: constructor API - FAILED; initialization failed");
                }
            }
        } catch (Throwable t) {
            // Any failure during setup triggers the shutdown thread to release whatever was built,
            // and is then rethrown to the constructor, which logs it.
            close();
            throw t;
        }

        // Report the successful start, or clean up on failure
        if (success) {
            // Successful start is reported to the logger and the event notifier, each only if
            // present, with code 0.
            if (sdk != null) {
                if(sdk.appLogger != null) sdk.appLogger.logEvent(0, "App SDK was successfully initiated");
                if(sdk.eventNotifier != null) sdk.eventNotifier.notifyEvent(0, "App SDK was successfully initiated");
            }

            // The startup task runs only after all receivers and the CAT logger exist.
            if (null != sdk)
                sdk.new StartupTask().execute();

        } else {
            // On failure, close releases a half-built context; if no context was created,
            // closeThread is null and close does nothing.
            close();
        }

        return success;
    }

    /**
     * The application calls this method to set the play metadata.
     * The values of "length" and "adloadtype" are checked to be numeric; the values of "length", "title",
     * "program", "assetid", "type" and "adloadtype" are checked not to be empty.
     *
     * @param assetMetaData - JSON string with the key-value pairs that will be used for tagging the content
     *
     * @return true or false depending on whether the metadata was processed
     */
    public boolean loadMetadata(String assetMetaData){

        // Returns true when the metadata was enqueued, or when static metadata was deliberately
        // cached or ignored; every early exit returns false.
        boolean success = false;

        if (null != catLogger) {
            catLogger.logApiCall("loadMetadata", assetMetaData);
        }

        boolean isEmptyMetaData = false;
        // A null or empty string counts as empty, so "EMPTY" is logged in place of the JSON.
        if (null == assetMetaData || assetMetaData.isEmpty())
            isEmptyMetaData = true;

        if (null != sdk) {
            sdk.log('D', "Nielsen AppSDK: loadMetadata API - %s ", (isEmptyMetaData ? "EMPTY": assetMetaData));
        }

        // Without a context there is nowhere to log, so the error goes straight to the Android
        // log, and only if level 'E' is enabled.
        if (null == sdk) {
            if (AppSdk.isLogEnabled('E'))
                Log.e("NielsenAPPSDK", "Nielsen AppSDK: loadMetadata API - Failed initialization");
            return success;
        }

        if (isEmptyMetaData) {
            sdk.log('E', "Nielsen AppSDK: loadMetadata API - Metadata JSON empty or null");
            return success;
        }

        // Error code 16 marks a missing command queue or utilities object; the checks below
        // dereference both.
        if (null == sdk.commandQueue || null == sdk.utils) {
            sdk.logError(16, 'E', "AppApi loadMetadata. Missing processor manager or util objects");
            return success;
        }

        // Error code 19 marks a disabled SDK; the metadata is dropped and nothing is queued.
        if (sdk.isDisabled()) {
            sdk.logError(19, 'E', "AppApi loadMetadata. App SDK is currently disabled");
            sdk.log('I', "AppApi loadMetadata. App SDK is currently disabled");
            return success;
        }

        // lower case all keys
        assetMetaData = sdk.utils.lowerCaseKeys(assetMetaData);

        JSONObject objMetadata = null;
        if (null != assetMetaData && !assetMetaData.isEmpty()) {
            try {
                // prepareMetadata sees the parsed object before type is lower-cased; if type is
                // absent, assetMetaData keeps the lowerCaseKeys output and any change made by
                // prepareMetadata is not re-serialised.
                objMetadata = new JSONObject(assetMetaData);
                sdk.prepareMetadata(objMetadata);
                // Map the metadata type to lower case
                if (objMetadata.has("type"))
                {
                    objMetadata.put("type", objMetadata.getString("type").toLowerCase(Locale.US));
                    assetMetaData = objMetadata.toString();
                }
            } catch (JSONException je) {
                // Invalid JSON is only logged at debug level; the raw string still goes on to the
                // change check and the queue.
                sdk.log('D', "AppApi loadMetadata. Metadata not a valid json string. JSON(%s),  Exception (%s)", assetMetaData, je.getLocalizedMessage());
            } catch (Exception ex) {
                sdk.log('D', "AppApi loadMetadata. Metadata not processed. JSON(%s), Exception (%s)", assetMetaData, ex.getLocalizedMessage());
            }
        }
        // Checks if both the new and old metadata are valid
        boolean isVideoChange = false;
        // lastMetadata holds the most recent non-static metadata, so the change check always
        // compares against content, not static pages.
        CommandQueue pQueue = sdk.commandQueue;
        String oldAssetMetadata = pQueue.lastMetadata;
        String newAssetMetadata = assetMetaData;
        boolean newMetaDataIsEmpty = true;
        if (null != newAssetMetadata && !newAssetMetadata.isEmpty()) {
            newMetaDataIsEmpty = false;
        }

        // If metadata was loaded before, check if the asset has changed.
        if (pQueue.metadataReceived)
        {
            // metadataReceived is set only after this block, so the first call after start never
            // causes a flush.
            String oldAssetType = "";
            String newAssetType = "";
            String oldAssetId = "";
            String newAssetId = "";

            if (null != pQueue.jsonUtils && null != oldAssetMetadata && !oldAssetMetadata.isEmpty() && !newMetaDataIsEmpty)
            {
                RemoteConfig remoteConfig = pQueue.appConfig.remoteConfig;
                if (remoteConfig != null)
                {
                    // The key names for the asset type and asset id come from the remote
                    // configuration, so the same comparison works whatever names it maps to.
                    String assetTypeKeyName = remoteConfig.lookup("nol_vidtype");
                    String assetIdKeyName = remoteConfig.lookup("nol_assetid");

                    try {
                        JSONObject oldAssetMetaDataJSON = pQueue.toJson(oldAssetMetadata);
                        oldAssetType = pQueue.jsonUtils.getValue(oldAssetMetaDataJSON, assetTypeKeyName);
                        JSONObject newAssetMetaDataJSON = pQueue.toJson(newAssetMetadata);
                        newAssetType = pQueue.jsonUtils.getValue(newAssetMetaDataJSON, assetTypeKeyName);

                        // A flush needs both types present and neither "static". For example, old
                        // "content" with id "A" and new "content" with id "B" gives a change. Old
                        // "content" with new "ad" takes the else branch and also gives a change.
                        if (null != oldAssetType && !oldAssetType.isEmpty() && null != newAssetType && !newAssetType.isEmpty() && !oldAssetType.equalsIgnoreCase("static") && !newAssetType.equalsIgnoreCase("static")) {
                            if ((oldAssetType.equalsIgnoreCase("content") || oldAssetType.equalsIgnoreCase("radio")) && newAssetType.equalsIgnoreCase("content"))
                            {
                                oldAssetId = pQueue.jsonUtils.getValue(pQueue.toJson(oldAssetMetadata), assetIdKeyName);
                                newAssetId = pQueue.jsonUtils.getValue(pQueue.toJson(newAssetMetadata), assetIdKeyName);
                                // If the old assetid & new assetid changed in a new metadata. Then set the video change as TRUE.
                                if (!oldAssetId.equalsIgnoreCase(newAssetId))
                                {
                                    isVideoChange = true;
                                }
                            }
                            else
                            {
                                // Every type pair not covered by the content/radio-to-content case
                                // counts as a change, even when the asset ids match.
                                isVideoChange = true;
                            }
                        }

                    } catch (Exception e) {
                        pQueue.sdk.logException(e, 'E', "Failed creating new JSON object from metadata");
                        // A parse failure means no flush, so the new metadata is still queued as
                        // if the asset were unchanged.
                        isVideoChange = false;
                    }
                }
                else
                {
                    pQueue.sdk.log('E', "(%s) No dictionary available on config object", "AppProcessorManager");
                    isVideoChange = false;
                }
            }
        }

        // The flush command (16) is queued before the new metadata, so the queue processes it
        // first and the old asset is finished before the new one starts.
        if (isVideoChange)  pQueue.enqueue(16, "CMD_FLUSH");
        pQueue.metadataReceived = true;

        // only keep non-static metadata as the last metadata
        boolean isStaticContent = pQueue.isStaticContent(assetMetaData);
        // Static metadata never replaces lastMetadata, so a later content call is compared with
        // the previous content asset.
        if (!isStaticContent)
            pQueue.lastMetadata = assetMetaData;

        pQueue.sdk.log('I', "METADATA: %s", assetMetaData);

        if (isStaticContent) {
            // static metadata is cached, sent or ignored depending on the foreground state
            if (ForegroundState.state == -1) {
                // A state of -1 caches the static metadata with its uptime timestamp and sets
                // ignoreTimedMetadata, so it can be handled later without sending a failure now.
                pQueue.sdk.log('I', "Caching static metadata as app is not in foreground");
                pQueue.cachedStaticMetadata = assetMetaData;
                pQueue.cachedStaticMetadataTime = SystemClock.uptimeMillis();
                pQueue.ignoreTimedMetadata = true;
                success = true; // No Failure events should be sent

            } else if (ForegroundState.state != 0) {
                // Any state other than -1 and 0 enqueues the static metadata as command 5, the
                // same as content.
                success = pQueue.enqueue(5, assetMetaData);
            } else {
                // A state of 0 drops the static metadata but still returns true, so no failure is
                // reported.
                pQueue.sdk.log('I', "Ignoring static metadata as app is not in foreground");
                success = true; // No Failure events should be sent
            }
        } else {
            success = pQueue.enqueue(5, assetMetaData);
        }

        if (!success) {
            // Error code 21 is logged only when the enqueue was refused; a cached or ignored
            // static page is not an error.
            sdk.logError(21, 'E', "AppApi loadMetadata. Metadata not processed. JSON(%s)", assetMetaData);
        }

        String metaDataKey = "";
        String metaDataValue = "";

        // This check runs after the enqueue and only logs; it never changes the return value or
        // what was queued.
        if (null != assetMetaData && !assetMetaData.isEmpty()) {
            try {
                objMetadata = new JSONObject(assetMetaData);
                Iterator<String> keys = objMetadata.keys();
                while (keys.hasNext()) {
                    metaDataKey = keys.next();

                    if (metaDataKey.equals("length")) {
                        metaDataValue = objMetadata.getString("length");
                        if(null == metaDataValue || metaDataValue.isEmpty()) {
                            sdk.log('I', "Invalid value provided in metadata. Input should not be empty or null: %s ", metaDataKey);
                            continue;
                        }

                        // The parsed value is thrown away; the call exists only to throw
                        // NumberFormatException for non-numeric text such as "abc".
                        Integer.parseInt(metaDataValue);
                        continue;
                    } else if (metaDataKey.equals("title")) {
                        metaDataValue = objMetadata.getString("title");
                        if(null == metaDataValue || metaDataValue.isEmpty())
                            sdk.log('I', "Invalid value provided in metadata. Input should not be empty or null: %s ", metaDataKey);
                        continue;
                    } else if (metaDataKey.equals("program")) {
                        metaDataValue = objMetadata.getString("program");
                        if(null == metaDataValue || metaDataValue.isEmpty())
                            sdk.log('I', "Invalid value provided in metadata. Input should not be empty or null: %s ", metaDataKey);
                        continue;
                    } else if (metaDataKey.equals("assetid")) {
                        metaDataValue = objMetadata.getString("assetid");
                        if(null == metaDataValue || metaDataValue.isEmpty())
                            sdk.log('I', "Invalid value provided in metadata. Input should not be empty or null: %s ", metaDataKey);
                        continue;
                    } else if (metaDataKey.equals("type")) {
                        metaDataValue = objMetadata.getString("type");
                        if(null == metaDataValue || metaDataValue.isEmpty())
                            sdk.log('I', "Invalid value provided in metadata. Input should not be empty or null: %s ", metaDataKey);
                        continue;
                    } else if (metaDataKey.equals("adloadtype")) {
                        metaDataValue = objMetadata.getString("adloadtype");
                        if(null == metaDataValue || metaDataValue.isEmpty()) {
                            sdk.log('I', "Invalid value provided in metadata. Input should not be empty or null: %s ", metaDataKey);
                            continue;
                        }

                        Integer.parseInt(metaDataValue);
                        continue;
                    }
                }

            } catch (NumberFormatException ex) {
                // The first non-numeric length or adloadtype ends the loop, so keys after it are
                // not checked.
                sdk.log('I', "Invalid metaDataKey (%s) provided in metadata. Should be a numeric value: %s ", metaDataKey, metaDataValue);
            } catch (Exception ex) {
                sdk.log('E', "Validating meta data Length parameter - EXCEPTION : %s ", ex.getMessage());
            }
        }

        return success;
    }

    /**
     * The application calls this method to set the play metadata
     *
     * @param  assetMetaData Object that contains Key-Value pairs that're used to set asset meta data
     */
    public void loadMetadataJson(JSONObject assetMetaData) {
        // A null argument makes length() throw, which is caught below, so the result is logged as
        // "FAILED".
        String metadataResult = "FAILED";

        try {
            String data = null;
            // An empty JSONObject becomes null, which loadMetadata rejects as empty metadata.
            if (assetMetaData.length() > 0) {
                data = assetMetaData.toString();
            }

            boolean success = loadMetadata(data);
            metadataResult = (success ? "SUCCESS" : "FAILED");
        } catch (Exception ex) {
            if (null != sdk) {
                sdk.log('E', "loadMetadata API - EXCEPTION : %s ", ex.getMessage()) ;
            }
        } finally {
            if (null != sdk) {
                sdk.log('I', "loadMetadata API - %s ", metadataResult) ;
            }
        }
    }

    /**
     * Disable CAT logging
     */
    public void disableCatLogging() {
        // After this, catLogger is null, so API calls are no longer recorded and enableCatLogging
        // cannot bring it back.
        if (null != sdk) {
            sdk.log('D', "CAT logging is disabled ! ");
        }
        if (null != catLogger) {
            catLogger.shutdown();
            catLogger = null;
        }
    }

    /**
     * Enable CAT logging
     */
    public void enableCatLogging() {
        if (null != sdk) {
            sdk.log('D', "CAT logging is enabled ! ");
            if (null != catLogger) {
                // The processor thread is started only if it exists; calling this after
                // disableCatLogging does nothing because catLogger is null, and a second call does
                // not start the already started thread again.
                Thread t = catLogger.queueProcessor;
                // Only a thread still in state NEW is started, which keeps a repeated enable from
                // calling start twice and throwing IllegalThreadStateException.
                if (null != t && t.getState() == Thread.State.NEW) {
                    t.start();
                }
                if (null != catLogger.queueProcessor) {
                    // Give the CAT logger its own copy of the remote configuration
                    SdkContext loggerSdk = catLogger.sdk;
                    RemoteConfig loggerConfig = null;
                    if (null != loggerSdk && null != loggerSdk.appConfig && null != loggerSdk.appConfig.remoteConfig) {
                        loggerConfig = new RemoteConfig(loggerSdk.appConfig.remoteConfig, loggerSdk);
                    }
                    catLogger.remoteConfig = loggerConfig;
                    CatLogger.QueueProcessor processor = catLogger.queueProcessor;
                    // Setting processingEnabled lets the already started queue processor handle
                    // entries.
                    processor.processingEnabled = true;
                    if (null != catLogger.sdk)
                        catLogger.sdk.log('D', "Enabled AppCatApiLoggerQueueManager queue processing");
                }
            }
        }
    }

    /**
     * This function passes the channel metadata to the SDK; a default channel name is used if it is empty.
     *
     * @param channelMetaData Object that contains Key-Value pairs that're used to set channel meta data
     * @return Returns true if play is successfully sent to the SDK, else false
     */
    public final boolean play(String channelMetaData) {

        // Returns true only if command 1 was enqueued; a missing, incomplete or disabled context
        // returns false.
        boolean success = false;

        if (null != catLogger) {
            catLogger.logApiCall("play", channelMetaData);
        }

        boolean isEmptyMetaData = false;
        if (null == channelMetaData || channelMetaData.isEmpty())
            isEmptyMetaData = true;

        if (null != sdk) {
            sdk.log('D',"Nielsen AppSDK: play API - %s ", isEmptyMetaData ? "EMPTY": channelMetaData) ;
        }

        if (null == sdk) {
            if (AppSdk.isLogEnabled('E'))
                Log.e("NielsenAPPSDK", "Nielsen AppSDK: play API - Failed initialization");
            return success;
        }

        if (isEmptyMetaData) {
            // Empty input is replaced by a default channel name, so play still starts a session
            // without caller metadata.
            channelMetaData = "{ \"nol_channelName\":\"defaultChannelName\" }";
            sdk.log('D',"Nielsen AppSDK: play API - empty or null JSON; using default: %s ", "{ \"nol_channelName\":\"defaultChannelName\" }");
        }

        if (null == sdk.commandQueue || null == sdk.utils) {
            sdk.logError(16, 'E', "AppApi sessionStart. Missing processor manager or utilities objects");
            return success;
        }

        if (sdk.isDisabled()) {
            sdk.logError(19, 'E', "AppApi sessionStart. App SDK is currently disabled");
            sdk.log('I', "AppApi sessionStart. App SDK is currently disabled");
            return success;
        }

        try {
            // lower case all keys
            channelMetaData = sdk.utils.lowerCaseKeys(channelMetaData);
            // The lowerCaseKeys result is parsed again so that prepareMetadata can adjust it
            // before it is re-serialised.
            if (null != channelMetaData && !channelMetaData.isEmpty()) {
                JSONObject objMetadata = new JSONObject(channelMetaData);
                sdk.prepareMetadata(objMetadata);
                channelMetaData = objMetadata.toString();
            }
        } catch (JSONException je) {
            // Invalid JSON is logged but still enqueued in its key-lower-cased form.
            sdk.log('D', "AppApi sessionStart. Metadata not a valid json string. JSON(%s),  Exception (%s)", channelMetaData, je.getLocalizedMessage());
        }

        CommandQueue pQueue = sdk.commandQueue;
        pQueue.sdk.log('I', "PLAYINFO: %s", channelMetaData);
        // Command 1 carries the channel info; a refused enqueue leaves playStartTime and
        // playStopped untouched.
        success = pQueue.enqueue(1, channelMetaData);
        if (!success) {
            sdk.logError(4, 'E', "AppApi sessionStart. Could not process channel info. JSON(%)", channelMetaData);
        } else {
            // The play start time is stored in seconds, and playStopped is cleared, only after the
            // queue accepts the command.
            sdk.playStartTime = SdkUtils.getTimestampSeconds();
            sdk.playStopped = false;
        }

        return success;
    }

    /**
     * This function sets the currently playing channel metadata in the SDK.
     *
     * @param  channelMetaData Object that contains Key-Value pairs that're used to set channel meta data
     */
    public void playJson(JSONObject channelMetaData) {
        // Wraps play and only logs its outcome; a null argument throws when length() is called,
        // and the catch block below logs it as "FAILED".
        String playResult = "FAILED";

        try {
            String data = null;
            // An empty JSONObject is passed on as null, so play falls back to the default channel
            // metadata.
            if (channelMetaData.length() > 0) {
                data = channelMetaData.toString();
            }

            boolean success = play(data);
            playResult = (success ? "SUCCESS" : "FAILED");
        } catch (Exception ex) {
            if (null != sdk) {
                sdk.log('E', "Nielsen AppSDK: play API - EXCEPTION : %s ", ex.getMessage()) ;
            }
        } finally {
            if (null != sdk) {
                sdk.log('I', "Nielsen AppSDK: play API - %s ", playResult) ;
            }
        }
    }
}
