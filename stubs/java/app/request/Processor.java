/*
 * Stand-in for a part of the Nielsen App SDK that the SDK copy in app/request (src/main/java) calls
 * and that no registry serves: a plain, local replacement with the called members only; it
 * measures nothing and sends nothing anywhere by itself.
 */
package app.request;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of a measurement processor: takes the SDK's events (session start, metadata, playhead, end)
 * and builds pings from its dictionary.
 */
public abstract class Processor {
    public static final String[] ASSET_TYPES = {"postroll", "preroll", "midroll", "content", "static", "radio"};

    public int processorId;
    public int state;
    public int type;
    public String processorName;
    public DataDictionary dataDictionary;
    public SdkContext sdkContext;
    public AppUtil appUtil;
    public ProcessorConfig productConfig;
    public ProcessorObserver pingCallback;
    public ProcessorTypes uploader;
    public String pingUrl = "";
    public JSONObject sessionInfo;
    public int assetType = 3;
    public int timerController = 0;
    public boolean disabled;
    public boolean paused;
    public String lastAssetId = "";

    public Processor(int id, int state, int type, DataDictionary dictionary, ProcessorConfig config,
                     ProcessorObserver observer, SdkContext context) {
        this.processorId = id;
        this.state = state;
        this.type = type;
        this.processorName = getClass().getSimpleName();
        this.dataDictionary = dictionary;
        this.productConfig = config;
        this.pingCallback = observer;
        this.sdkContext = context;
        if (context != null) {
            this.appUtil = context.appUtil;
            this.uploader = context.cache;
        }
        if (config != null) {
            this.pingUrl = config.urlTemplate;
        }
    }

    public abstract boolean processEvent(ProcessorTypes.ProcessorEvent event);

    public abstract void close();

    public abstract boolean isRemovable();

    public abstract boolean isAdBreak();

    public abstract boolean acceptsEvent(ProcessorTypes.ProcessorEvent event);

    /** The JSON object of a string, or null when it is none. */
    public JSONObject parseJson(String data) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(data);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The asset type of a video type name (6 for an unknown one). */
    public int toAssetType(String videoType) {
        if (videoType == null || videoType.isEmpty()) {
            return 3;
        }
        for (int i = 0; i < ASSET_TYPES.length; i++) {
            if (ASSET_TYPES[i].equalsIgnoreCase(videoType)) {
                return i;
            }
        }
        return 6;
    }

    public boolean containsArray(JSONObject json) {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            if (json.opt(keys.next()) instanceof JSONArray) {
                return true;
            }
        }
        return false;
    }

    /** Whether the metadata's video type (under its mapped key) is a known one. */
    public boolean hasValidVideoType(JSONObject json) {
        String key = dataDictionary != null ? dataDictionary.keyName("nol_vidtype") : "nol_vidtype";
        return toAssetType(json.optString(key, "content")) != 6;
    }

    /** Drops the metadata values of the last asset. */
    public void resetMetadata() {
        if (dataDictionary != null) {
            dataDictionary.values.remove("nol_assetid");
            dataDictionary.values.remove("nol_title");
            dataDictionary.values.remove("nol_length");
        }
    }

    /** Keeps only the allowed keys in the event's JSON data (all of them when none is given). */
    public void filterKeys(ProcessorTypes.ProcessorEvent event, List<String> allowedKeys) {
        JSONObject json = parseJson(event.data);
        if (json == null || allowedKeys == null || allowedKeys.isEmpty()) {
            return;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            if (!allowedKeys.contains(keys.next())) {
                keys.remove();
            }
        }
        event.data = json.toString();
    }

    /** The request headers of a ping: its user agent, from the dictionary. */
    public String buildHeaders(DataDictionary dictionary, ProcessorConfig config) {
        String userAgent = dictionary != null ? dictionary.getValue("nol_userAgent") : null;
        return userAgent != null ? userAgent : "";
    }

    public int getState() {
        return state;
    }
}
