/*
 * Reads client config JSON from a bundled asset file or from the raw string kept in the
 * "saved_client_config" shared preferences. Both loaders return a JSONObject, or null when nothing
 * could be read. They log failures instead of throwing, so callers treat null as "no config".
 * loadSavedConfig reads the same preferences name and key that RemoteConfigFunc writes, so the two
 * must stay in step.
 */
package app.clientconfig;

import android.content.Context;

import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.util.clientconfig.ClientConfig;

import app.core.logging.Logger2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClientConfigLoader {
    /**
     * Evaluates to "ClientConfig/ClientConfigLoader". FallbackConfigFunc and RemoteConfigFunc also
     * log under this tag.
     */
    public static final String tag = ClientConfig.class.getSimpleName() + "/" + ClientConfigLoader.class.getSimpleName();

    public static JSONObject loadLocalConfig(final Context context, final String file) {
        JSONObject jsonObject = null;
        Logger2.getInstance().log(tag, EventConstants.LogLevel.DEBUG, "Loading local Client Config file: {}", file);

        // Try-with-resources closes the reader and the stream on every path, including when open
        // or parsing throws. The reader decodes with the platform default charset.
        try (InputStream inputStream = context.getAssets().open(file);
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
            StringBuilder jsonBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine drops line terminators, so the lines are joined with no separator. JSON
                // does not need whitespace between tokens.
                jsonBuilder.append(line);
            }

            // This message is logged before parsing, so it also appears when the JSONObject
            // constructor then throws.
            Logger2.getInstance().log(tag, EventConstants.LogLevel.DEBUG, "Local Client Config loaded! File: {}", file);
            jsonObject = new JSONObject(jsonBuilder.toString());
        } catch (IOException | JSONException ex) {
            Logger2.getInstance().log(tag, EventConstants.LogLevel.ERROR, "Can't read client config file: {}, error: {}", file, ex);
            jsonObject = null;
        }
        return jsonObject;
    }

    public static JSONObject loadSavedConfig(final Context context) {
        JSONObject jsonObject = null;
        // A missing key gives null, and then the method returns null without logging anything.
        String json = context.getSharedPreferences("saved_client_config", Context.MODE_PRIVATE)
                .getString("client_config_raw_json", null);

        if (json != null) {
            try {
                jsonObject = new JSONObject(json);
                Logger2.getInstance().log(tag, EventConstants.LogLevel.DEBUG, "Saved client config loaded and converted to JSON.");
            } catch (JSONException e) {
                Logger2.getInstance().log(tag, EventConstants.LogLevel.ERROR, "Error parsing saved Client Config, error: {}", e.toString());
                jsonObject = null;
            }
        }

        return jsonObject;
    }
}
