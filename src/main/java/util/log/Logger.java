package util.log;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The Alexa client library's log: messages go to the Android log under the caller's tag, each
 * marked with the thread that wrote it.
 */
public final class Logger {

    private Logger() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, formatMessage(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, formatMessage(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, formatMessage(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, formatMessage(message));
    }

    /**
     * The message with the name of the thread that writes it in front.
     */
    public static String formatMessage(String message) {
        return "[" + Thread.currentThread().getName() + "] " + message;
    }

    /**
     * Reads the stream to its end as UTF-8 text, lines joined with newlines; the stream is
     * closed.
     */
    public static String readStream(InputStream stream) throws IOException {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line);
            }
        }
        return sb.toString();
    }
}
