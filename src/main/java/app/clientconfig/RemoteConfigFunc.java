/*
 * Turns a Gson JsonObject into an org.json JSONObject by serializing it to text and parsing that
 * text again. On success, the same text is stored under "saved_client_config" and
 * "client_config_raw_json", where ClientConfigLoader.loadSavedConfig reads it back. Null input or
 * a parse failure returns null and leaves the saved copy unchanged. A following FallbackConfigFunc
 * can then restore that copy.
 */
package app.clientconfig;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;

import rx.functions.Func1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a remote Gson config to a JSONObject and saves its raw JSON to shared prefs.
 */
public final class RemoteConfigFunc implements Func1 {
    public final Context context;

    public RemoteConfigFunc(final Context context) {
        this.context = context;
    }

    @Override
    public Object call(final Object o) {
        // Any input that is not a Gson JsonObject throws ClassCastException.
        JsonObject jsonElement = (JsonObject) o;
        JSONObject jsonObject = null;
        if (jsonElement != null) {
            String json = new Gson().toJson(jsonElement);
            try {
                // Saving happens only after this parse succeeds, so text that org.json rejects
                // never replaces the saved copy.
                jsonObject = new JSONObject(json);

                // Store loaded config if it was successfully converted to JSON
                context.getSharedPreferences("saved_client_config", Context.MODE_PRIVATE)
                        .edit()
                        .putString("client_config_raw_json", json)
                        .apply();

                // apply writes the preferences asynchronously, so the disk write may still be
                // pending when this returns.
                Logger2.getInstance().log(ClientConfigLoader.tag, EventConstants.LogLevel.INFO, "Client config loaded and converted to JSON.");
            } catch (JSONException e) {
                Logger2.getInstance().log(ClientConfigLoader.tag, EventConstants.LogLevel.ERROR,
                        "Error parsing remote Client Config, error: {}", e.toString());

                jsonObject = null;
            }
        }

        return jsonObject;
    }
}
