/*
 * Stands in for the Countly analytics server (string resource countly_server_url) that the app's
 * Countly SDK sends to: its ingestion endpoint /i, which takes the SDK's requests as form
 * parameters (app_key, device_id, and events as a JSON array, begin_session, metrics ...), for
 * the app keys of the data file's "countly". It keeps each request it took, for the tests to read.
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.StubBackend.ApiError;

public final class CountlyRoutes {
    /** The requests taken, in order: each one's parameters, its events as a JSON array. */
    private static final List<JsonObject> received = new ArrayList<>();

    private CountlyRoutes() {
    }

    /** A copy of the requests the server has taken. */
    public static List<JsonObject> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    static void register(StubBackend backend) {
        JsonObject data = backend.state.data().getAsJsonObject("countly");

        // The SDK posts its parameters form-encoded in the body (HTTP POST forced by the app).
        backend.route("POST", "/countly/i", request -> {
            JsonObject params = new JsonObject();
            request.query.forEach(params::addProperty);
            StubBackend.Request.form(request.bodyText).forEach(params::addProperty);
            if (!params.has("app_key") || !params.has("device_id")) {
                throw new ApiError(400, "CLY4000", "Missing parameter \"app_key\" or \"device_id\"");
            }
            if (!data.getAsJsonArray("app_keys").contains(params.get("app_key"))) {
                throw new ApiError(400, "CLY4001", "App does not exist");
            }
            if (params.has("events")) {
                try {
                    JsonElement events = JsonParser.parseString(params.get("events").getAsString());
                    if (!events.isJsonArray()) {
                        throw new ApiError(400, "CLY4002", "events is not a JSON array");
                    }
                    params.add("events", events);
                } catch (JsonSyntaxException e) {
                    throw new ApiError(400, "CLY4002", "events is not a JSON array");
                }
            }
            synchronized (received) {
                received.add(params);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("result", "Success");
            return answer;
        });
    }
}
