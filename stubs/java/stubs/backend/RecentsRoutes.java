/*
 * Stands in for the backend's personalization service: each profile's recently watched items
 * (PrefsAPI's recents.json), listed newest first and filtered by ref_type, completed and ref_id up
 * to length, and added or updated (one item per ref_id) as the app posts them. The items name
 * titles of the shared catalogue (on-demand movies and episodes, channels, airings), which the app
 * looks up through the guide and on-demand routes. Data: the "recents" key of backend-data.json.
 * Every call needs the bearer app token of the profile's account.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.backend.BackendState.Grant;
import stubs.backend.BackendState.Kind;
import stubs.backend.StubBackend.ApiError;
import stubs.backend.StubBackend.Request;

final class RecentsRoutes {
    static final String RECENTS = "/prefs/v5/recents/{carrierproductversion}/{profile_id}/recents.json";

    private static final Comparator<JsonObject> NEWEST_FIRST =
            Comparator.comparingLong((JsonObject item) -> item.get("creation_time").getAsLong()).reversed();

    /** Each profile's items, newest first. */
    private final Map<String, List<JsonObject>> byProfile = new HashMap<>();
    /** The catalogue's ids a ref_type may name. */
    private final Map<String, Set<String>> catalogIds = new HashMap<>();

    private RecentsRoutes(JsonObject data) {
        JsonObject catalog = data.getAsJsonObject("catalog");
        catalogIds.put("vod", ids(catalog, "movies", "episodes"));
        catalogIds.put("channel", ids(catalog, "channels"));
        catalogIds.put("program", ids(catalog, "airings"));
        long now = System.currentTimeMillis();
        for (Map.Entry<String, JsonElement> profile : data.getAsJsonObject("recents").getAsJsonObject("profiles").entrySet()) {
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement element : profile.getValue().getAsJsonArray()) {
                JsonObject item = element.getAsJsonObject().deepCopy();
                item.addProperty("creation_time", now - item.remove("watched_minutes_ago").getAsLong() * 60_000L);
                items.add(item);
            }
            items.sort(NEWEST_FIRST);
            byProfile.put(profile.getKey(), items);
        }
    }

    static void register(StubBackend backend) {
        RecentsRoutes recents = new RecentsRoutes(backend.state.data());
        BackendState state = backend.state;

        // Filters left out or empty match every item; completed is "true" or "false".
        backend.route("GET", RECENTS, request -> {
            List<JsonObject> items = recents.items(state, request);
            Set<String> types = new HashSet<>(Arrays.asList(request.query.getOrDefault("ref_type", "").split(",")));
            types.remove("");
            String completed = request.query.getOrDefault("completed", "");
            String refId = request.query.getOrDefault("ref_id", "");
            int length = request.query.containsKey("length") ? Integer.parseInt(request.query.get("length")) : items.size();
            JsonArray found = new JsonArray();
            for (JsonObject item : items) {
                if (found.size() < length
                        && (types.isEmpty() || types.contains(BackendState.text(item, "ref_type")))
                        && (completed.isEmpty() || Boolean.parseBoolean(completed) == item.get("completed").getAsBoolean())
                        && (refId.isEmpty() || refId.equals(BackendState.text(item, "ref_id")))) {
                    found.add(item.deepCopy());
                }
            }
            JsonObject body = new JsonObject();
            body.add("recentlist_items", found);
            return body;
        });

        // Each posted item replaces the profile's item of the same ref_id; one without a creation
        // time is taken as watched now.
        backend.route("POST", RECENTS, request -> {
            List<JsonObject> items = recents.items(state, request);
            JsonElement posted = request.json().get("recentlist_items");
            if (posted == null || !posted.isJsonArray()) {
                throw new ApiError(400, "PREFS4001", "recentlist_items is required");
            }
            List<JsonObject> added = new ArrayList<>();
            for (JsonElement element : posted.getAsJsonArray()) {
                JsonObject item = element.getAsJsonObject().deepCopy();
                String refId = BackendState.text(item, "ref_id");
                String refType = BackendState.text(item, "ref_type");
                Set<String> known = recents.catalogIds.get(refType);
                if (refId.isEmpty() || refType.isEmpty()) {
                    throw new ApiError(400, "PREFS4002", "an item needs its ref_id and ref_type");
                }
                if (known != null && !known.contains(refId)) {
                    throw new ApiError(404, "PREFS4040", "no " + refType + " " + refId + " in the catalogue");
                }
                if (!item.has("creation_time") || item.get("creation_time").getAsLong() <= 0) {
                    item.addProperty("creation_time", System.currentTimeMillis());
                }
                if (!item.has("completed")) {
                    item.addProperty("completed", false);
                }
                added.add(item);
            }
            for (JsonObject item : added) {
                items.removeIf(old -> BackendState.text(old, "ref_id").equals(BackendState.text(item, "ref_id")));
                items.add(item);
            }
            items.sort(NEWEST_FIRST);
            return null;
        });
    }

    /** The items of the path's profile, which must be of the token's account. */
    private List<JsonObject> items(BackendState state, Request request) throws ApiError {
        Grant grant = state.grant(request.bearer(), Kind.ACCESS);
        String profileId = request.param("profile_id");
        state.profile(grant.account, profileId);
        return byProfile.computeIfAbsent(profileId, id -> new ArrayList<>());
    }

    private static Set<String> ids(JsonObject catalog, String... kinds) {
        Set<String> ids = new HashSet<>();
        for (String kind : kinds) {
            for (JsonElement element : catalog.getAsJsonArray(kind)) {
                ids.add(BackendState.text(element.getAsJsonObject(), "id"));
            }
        }
        return ids;
    }
}
