/*
 * Stand-in for a part of the Nielsen App SDK that the SDK copy in app/request (src/main/java) calls
 * and that no registry serves: a plain, local replacement with the called members only; it
 * measures nothing and sends nothing anywhere by itself.
 */
package app.request;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of a measurement processor as the uploader sees it (its state, URL template and
 * configuration): takes the SDK's events and builds pings from its dictionary.
 */
public abstract class AbstractProcessor {
    public int processorId;
    public int state;
    public int controllerType;
    public String processorName;
    public DataDictionary dictionary;
    public SdkContext sdkCore;
    public AppUtil appUtil;
    public ProcessorConfig pingConfig;
    public ProcessorObserver pingListener;
    public ProcessorTypes uploader;
    public String pingTemplate = "";
    public JSONObject playJson;
    public JSONObject lastMetadata;
    public int currentVideoType = 3;
    public boolean disabled;
    public boolean paused;
    public String lastAssetId = "";

    public AbstractProcessor(int id, int state, int controllerType, DataDictionary dictionary,
                             ProcessorConfig config, ProcessorObserver observer, SdkContext core) {
        this.processorId = id;
        this.state = state;
        this.controllerType = controllerType;
        this.processorName = getClass().getSimpleName();
        this.dictionary = dictionary;
        this.pingConfig = config;
        this.pingListener = observer;
        this.sdkCore = core;
        if (core != null) {
            this.appUtil = core.appUtil;
            this.uploader = core.cache;
        }
        if (config != null) {
            this.pingTemplate = config.urlTemplate;
        }
    }

    public abstract boolean accept(ProcessorTypes.ProcessorEvent event);

    public abstract boolean execute(ProcessorTypes.ProcessorEvent event);

    public abstract boolean isAdType();

    public abstract boolean requiresTimer();

    public abstract void close();

    public int getState() {
        return state;
    }

    public String getUrlTemplate() {
        return pingTemplate;
    }

    public RemoteConfig getRemoteConfig() {
        return dictionary;
    }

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

    /** The video type number of a name (6 for an unknown one). */
    public int parseVideoType(String videoType) {
        if (videoType == null || videoType.isEmpty()) {
            return 3;
        }
        for (int i = 0; i < Processor.ASSET_TYPES.length; i++) {
            if (Processor.ASSET_TYPES[i].equalsIgnoreCase(videoType)) {
                return i;
            }
        }
        return 6;
    }

    public boolean isValidVideoType(JSONObject json) {
        String key = dictionary != null ? dictionary.getKey("nol_vidtype") : "nol_vidtype";
        return parseVideoType(json.optString(key, "content")) != 6;
    }

    /** Whether the metadata names another asset than the last one stored. */
    public boolean hasMetadataChanged(JSONObject json) {
        String key = dictionary != null ? dictionary.getKey("nol_assetid") : "nol_assetid";
        boolean changed = lastMetadata == null || !lastMetadata.optString(key).equals(json.optString(key));
        lastMetadata = json;
        return changed;
    }

    /** Drops the metadata values of the last asset. */
    public void handleMetadataChange() {
        if (dictionary != null) {
            dictionary.values.remove("nol_assetid");
            dictionary.values.remove("nol_title");
            dictionary.values.remove("nol_length");
        }
    }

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

    public void processCmsFields(ProcessorTypes.ProcessorEvent event, List<String> allowedKeys) {
        filterKeys(event, allowedKeys);
    }

    /** The URL a ping is sent to: the configured template filled from the dictionary. */
    public String buildPingUrl(DataDictionary dictionary, ProcessorConfig config) {
        return dictionary != null && config != null ? dictionary.parseUrl(config.urlTemplate) : "";
    }
}
