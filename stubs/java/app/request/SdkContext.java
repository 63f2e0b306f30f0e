/*
 * Stand-in for a part of the Nielsen App SDK that the SDK copy in app/request (src/main/java) calls
 * and that no registry serves: a plain, local replacement with the called members only; it
 * measures nothing and sends nothing anywhere by itself.
 */
package app.request;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One SDK instance: its configuration, event store, processors, command queue, ids and log. It is
 * initialized when the app's parameters (JSON) name an app id.
 */
public class SdkContext {
    public final Context context;
    public final AppSdk sdkInstance;
    public final SdkCallback callback;
    public AppConfig appConfig;
    /** The same configuration, under the name other parts use. */
    public AppConfig config;
    public ProcessorTypes cache = new ProcessorTypes();
    /** The same event store, under the name other parts use. */
    public ProcessorTypes processorTypes = cache;
    public ProcessorManager processorManager = new ProcessorManager();
    public SdkUtils utils = new SdkUtils();
    /** The same helpers, under the name other parts use. */
    public SdkUtils sdkUtils = utils;
    public AppRequestManager requestManager;
    public Storage storage;
    public AppUtil appUtil;
    public AppLogger appLogger = new AppLogger();
    public EventNotifier eventNotifier = new EventNotifier();
    public CommandQueue commandQueue;
    public PlaybackSession session = new PlaybackSession();
    public Map<String, String> sharedData = new HashMap<>();
    public String appId = "";
    public String appInfo;
    public String storagePrefix = "";
    public boolean initialized;
    public boolean optedOut;
    public boolean deviceIdDisabled;
    public boolean muted;
    public long playStartTime;
    public boolean playStopped = true;
    public long playheadPosition;

    public SdkContext(Context context, String parameters, AppConfig config, SdkCallback callback, AppSdk sdkInstance) {
        this.context = context;
        this.callback = callback;
        this.sdkInstance = sdkInstance;
        this.appConfig = config != null ? config : new AppConfig();
        this.config = appConfig;
        this.appInfo = parameters;
        try {
            JSONObject json = new JSONObject(parameters);
            appId = json.optString("appid", json.optString("appId", ""));
            for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                appConfig.remoteConfig.put(key, json.optString(key));
            }
        } catch (JSONException e) {
            log('E', "Invalid SDK parameters: %s", e.getMessage());
        }
        if (appId.isEmpty()) {
            return;
        }
        storagePrefix = appId;
        storage = new Storage(context, "NielsenAppSdk_" + appId);
        appUtil = new AppUtil(context, this);
        requestManager = new AppRequestManager(2, this);
        commandQueue = new CommandQueue(this);
        initialized = true;
    }

    public static String format(String format, Object... args) {
        try {
            return args == null || args.length == 0 ? format : String.format(Locale.ROOT, format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }

    public void log(char level, String format, Object... args) {
        AppLogger.print(level, format(format, args));
    }

    public void logWithCode(int code, char level, String format, Object... args) {
        AppLogger.print(level, "[" + code + "] " + format(format, args));
    }

    public void logErrorCode(int code, char level, String format, Object... args) {
        logWithCode(code, level, format, args);
    }

    public void logError(int code, char level, String format, Object... args) {
        logWithCode(code, level, format, args);
    }

    public void logEvent(int code, char level, String format, Object... args) {
        logWithCode(code, level, format, args);
    }

    public void logException(Throwable error, char level, String format, Object... args) {
        AppLogger.print(level, format(format, args) + ": " + error);
    }

    public void logError(Throwable error, char level, String format, Object... args) {
        logException(error, level, format, args);
    }

    public void logExceptionWithCode(Throwable error, int code, char level, String format, Object... args) {
        AppLogger.print(level, "[" + code + "] " + format(format, args) + ": " + error);
    }

    public void logEventError(Throwable error, int code, char level, String format, Object... args) {
        logExceptionWithCode(error, code, level, format, args);
    }

    public boolean isOptedOut() {
        return optedOut;
    }

    public boolean isDisabled() {
        return utils.isDisabled();
    }

    public boolean isDeviceIdDisabled() {
        return deviceIdDisabled;
    }

    /** 0 when the device volume is off, 1 when it is on again. */
    public void updateMuteState(int state) {
        muted = state == 0;
        if (commandQueue != null) {
            commandQueue.enqueue(7, String.valueOf(state));
        }
    }

    /** Keeps the metadata's values as the values shared by the processors. */
    public void prepareMetadata(JSONObject metadata) {
        for (java.util.Iterator<String> keys = metadata.keys(); keys.hasNext(); ) {
            String key = keys.next();
            sharedData.put(key, metadata.optString(key));
        }
    }

    public boolean setPlayheadPosition(long position) {
        playheadPosition = position;
        return commandQueue != null && commandQueue.enqueue(4, String.valueOf(position));
    }

    /** The page where the user opts out of measurement ("" when none is configured). */
    public String getUserOptOutUrl() {
        return appUtil != null && appUtil.configurationUrl != null ? appUtil.configurationUrl : "";
    }

    /** Ends the current content (type 8). */
    public boolean end() {
        return commandQueue != null && commandQueue.enqueue(8, "");
    }

    /** Hands an ID3 tag of the stream to the processors (type 6). */
    public boolean sendID3(String tag) {
        return commandQueue != null && commandQueue.enqueue(6, tag);
    }

    /** Stops measurement (type 9): whether the stop was accepted, and whether the instance ended. */
    public android.util.Pair<Boolean, Boolean> stop() {
        boolean accepted = commandQueue != null && commandQueue.enqueue(9, "");
        playStopped = accepted || playStopped;
        return new android.util.Pair<>(accepted, false);
    }

    public void release() {
        initialized = false;
        if (commandQueue != null) {
            commandQueue.paused = true;
        }
        if (requestManager != null) {
            requestManager.close();
        }
    }

    /** Tells the app's callback about the SDK's events. */
    public class EventNotifier {
        public void notifyEvent(int code, String message) {
            if (callback != null) {
                callback.onAppSdkEvent(appId.hashCode(), code, message);
            }
        }
    }

    /** The work done once an instance has started: its session ping. */
    public class StartupTask {
        public void execute() {
            new SessionPinger(SdkContext.this).sendSessionPing();
        }
    }
}
