/*
 * Stands in for the backend's blackout service (BlackoutApi): the policy in force on a channel,
 * by its call sign, at a time, and whether a time range on it is blacked out, both for the area
 * the call comes from. The app sends no user with these calls, so the service places the caller
 * by its address, as a geolocating service does. An event blacks out one airing of the shared
 * "catalog" (from its start, at its start_offset_minutes from the half hour the backend started
 * in, for as long as its episode or movie lasts) for the client addresses it lists. Data: the
 * "blackouts" key of backend-data.json.
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.StubBackend.ApiError;
import stubs.backend.StubBackend.Request;

final class BlackoutRoutes {
    static final String CHANNEL = "/blackout/v5/{carrierproductversion}/channels/{call_sign}";

    private final JsonObject catalog;
    private final JsonObject blackouts;
    /** The start of the half hour the backend started in, in epoch seconds. */
    private final long base;

    private BlackoutRoutes(JsonObject data, long now) {
        catalog = data.getAsJsonObject("catalog");
        blackouts = data.getAsJsonObject("blackouts");
        base = now - now % 1800;
    }

    static void register(StubBackend backend) {
        BlackoutRoutes routes = new BlackoutRoutes(backend.state.data(), System.currentTimeMillis() / 1000);

        // The policy in force at the asked time (milliseconds): the event's, or NONE.
        backend.route("GET", CHANNEL + "/policy.json", request -> {
            long at = Long.parseLong(request.query.get("timestamp")) / 1000;
            JsonObject policy = new JsonObject();
            policy.addProperty("type", "NONE");
            policy.addProperty("argument", "");
            for (JsonObject event : routes.events(request, at, at + 1)) {
                policy.addProperty("type", event.get("type").getAsString());
                policy.addProperty("argument", event.get("argument").getAsString());
            }
            return policy;
        });

        // Whether any part of start_time..end_time (seconds) is blacked out.
        backend.route("GET", CHANNEL + "/range.json", request -> {
            JsonObject result = new JsonObject();
            result.addProperty("blacked_out", !routes.events(request,
                    Long.parseLong(request.query.get("start_time")), Long.parseLong(request.query.get("end_time"))).isEmpty());
            return result;
        });
    }

    /** The events on the call's channel for the caller's area that overlap start..end. */
    private List<JsonObject> events(Request request, long start, long end) throws ApiError {
        JsonObject channel = find("channels", "call_sign", request.param("call_sign"));
        if (channel == null) {
            throw new ApiError(404, "BLACKOUT404", "no channel " + request.param("call_sign"));
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : blackouts.getAsJsonArray("events")) {
            JsonObject event = element.getAsJsonObject();
            JsonObject airing = find("airings", "id", event.get("airing_id").getAsString());
            if (!airing.get("channel_id").equals(channel.get("id"))) {
                continue;
            }
            boolean episode = airing.has("episode_id");
            JsonObject content = find(episode ? "episodes" : "movies", "id", airing.get(episode ? "episode_id" : "movie_id").getAsString());
            long from = base + airing.get("start_offset_minutes").getAsLong() * 60;
            long to = from + content.get("duration_minutes").getAsLong() * 60;
            boolean inArea = false;
            for (JsonElement address : event.getAsJsonArray("client_addresses")) {
                inArea |= address.getAsString().equals(request.remoteAddress);
            }
            if (inArea && from < end && start < to) {
                found.add(event);
            }
        }
        return found;
    }

    private JsonObject find(String kind, String field, String value) {
        for (JsonElement element : catalog.getAsJsonArray(kind)) {
            if (element.getAsJsonObject().get(field).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }
}
