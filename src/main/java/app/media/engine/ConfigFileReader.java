/*
 * Reads a whole text file into one string for configuration loading, and holds a shared log level
 * that DebugConfigLoader can overwrite.
 */
package app.media.engine;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import app.text.CollectionUtils;

public class ConfigFileReader {
    public static final String TAG = "e.a.a.e.g";
    /**
     * Starts at 4; DebugConfigLoader replaces it with the debug file's MEDIA_ENGINE_LOG value when
     * that class is loaded.
     */
    public static int logLevel = 4;

    public ConfigFileReader() {
    }

    /**
     * A missing file returns an empty string rather than throwing, and callers must handle that
     * case.
     */
    public static String readFile(File file) {
        String content = "";
        if(file.exists()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                while(true) {
                    String line = reader.readLine();
                    if(line == null) {
                        break;
                    }
                    // readLine strips line breaks and nothing is put between lines, so lines "{"
                    // and "}" become "{}". This is harmless for JSON but merges words in plain
                    // text.
                    content = content + line;
                }
            } catch (IOException e) {
                // Whatever was read before the failure is still returned.
                Log.e(TAG, CollectionUtils.newBuilderWith("Failed to loadConfigFile() with exception ").append(e.getMessage()).toString());
            }
        }

        return content;
    }
}
