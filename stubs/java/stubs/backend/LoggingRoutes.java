/*
 * Stands in for the backend's logging services: the core service's remote logging config (the
 * level and the excluded tags, from the data file's "remote_logging") and the log collector the
 * app's RemoteLogger uploads to (string resource elk_url: a PUT of newline-separated JSON
 * entries, gzipped by the app). It keeps each entry it received, for the tests to read.
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import stubs.backend.StubBackend.ApiError;

public final class LoggingRoutes {
    /** The log entries uploaded to the collector, in order. */
    private static final List<JsonObject> received = new ArrayList<>();

    private LoggingRoutes() {
    }

    /** A copy of the log entries the collector has received. */
    public static List<JsonObject> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    static void register(StubBackend backend) {
        JsonObject data = backend.state.data().getAsJsonObject("remote_logging");

        backend.route("GET", "/core/v5/logging/{carrierproductversion}/config.json", request -> {
            if (request.query.get("app_id") == null || request.query.get("os") == null) {
                throw new ApiError(400, "CORE4000", "app_id and os are required");
            }
            JsonObject config = new JsonObject();
            config.add("remote_log_config", data.getAsJsonObject("config").deepCopy());
            return config;
        });

        backend.route("PUT", "/log/{carrierproductversion}/", request -> {
            byte[] body = request.body;
            try {
                if (body.length > 1 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
                    body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
                }
            } catch (IOException e) {
                throw new ApiError(400, "LOG4000", "body is not gzip: " + e.getMessage());
            }
            List<JsonObject> entries = new ArrayList<>();
            for (String line : new String(body, StandardCharsets.UTF_8).split("\n")) {
                if (!line.isBlank()) {
                    JsonElement entry = JsonParser.parseString(line);
                    if (!entry.isJsonObject()) {
                        throw new ApiError(400, "LOG4001", "a log entry is not a JSON object");
                    }
                    entries.add(entry.getAsJsonObject());
                }
            }
            synchronized (received) {
                received.addAll(entries);
            }
            return null;
        });
    }
}
