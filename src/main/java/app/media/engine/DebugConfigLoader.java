/*
 * When the class is loaded, reads a JSON debug config from the external storage root and copies
 * its MEDIA_ENGINE_LOG integer into ConfigFileReader.logLevel.
 */
package app.media.engine;

import android.os.Environment;

import java.io.File;
import java.util.Iterator;

import org.json.JSONObject;

public class DebugConfigLoader {
    public static final int DEFAULT_LOG_LEVEL = 0;

    static {
        String tag = ConfigFileReader.TAG;

        try {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            // A missing file yields an empty string, which JSONObject rejects, so the log level
            // stays unchanged.
            JSONObject config = new JSONObject(ConfigFileReader.readFile(new File(externalStorageDirectory, "mobimedbg.config")));
            Iterator<String> keys = config.keys();

            while(keys.hasNext()) {
                String key = keys.next();
                // README keys may hold any text. Any other key must be an integer, or getInt
                // throws and the catch stops reading the remaining keys.
                if(key.compareToIgnoreCase("README") != 0) {
                    int value = config.getInt(key);
                    if(key.equals("MEDIA_ENGINE_LOG")) {
                        ConfigFileReader.logLevel = value;
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
