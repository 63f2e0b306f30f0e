/*
 * Stand-in for a part of the Nielsen App SDK that the SDK copy in app/request (src/main/java) calls
 * and that no registry serves: a plain, local replacement with the called members only; it
 * measures nothing and sends nothing anywhere by itself.
 */
package app.request;

import org.json.JSONException;
import org.json.JSONObject;

/** The SDK instance's commands (play, metadata, playhead, flush ...), handed to its processors. */
public class CommandQueue {
    public final SdkContext sdk;
    public AppConfig appConfig;
    public final JsonUtils jsonUtils = new JsonUtils();
    public String lastMetadata;
    public boolean metadataReceived;
    public String cachedStaticMetadata;
    public long cachedStaticMetadataTime;
    public boolean ignoreTimedMetadata;
    public boolean paused;

    public CommandQueue(SdkContext sdk) {
        this.sdk = sdk;
        this.appConfig = sdk.appConfig;
    }

    /** Hands a command to the processors; false while paused or without processors. */
    public boolean enqueue(int type, String data) {
        if (paused || sdk.processorManager == null) {
            return false;
        }
        sdk.processorManager.dispatch(new ProcessorTypes.ProcessorEvent(type, data, SdkUtils.getTimestampSeconds()));
        return true;
    }

    /** Whether the metadata is of a static (non-video) type. */
    public boolean isStaticContent(String metadata) {
        JSONObject json = toJson(metadata);
        if (json == null) {
            return false;
        }
        String key = appConfig.remoteConfig.lookup("nol_vidtype");
        String type = json.optString(key);
        return "static".equalsIgnoreCase(type) || "text".equalsIgnoreCase(type);
    }

    public JSONObject toJson(String data) {
        try {
            return data == null ? null : new JSONObject(data);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Reads values of metadata objects. */
    public static class JsonUtils {
        public String getValue(JSONObject json, String key) {
            return json == null || key == null ? null : json.optString(key, null);
        }
    }
}
