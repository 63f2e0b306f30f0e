/*
 * Stands in for the backend's search service (the guide's v5.1 search: search.json and the
 * type-ahead suggest.json): it matches the query against the shared catalogue ("catalog" of
 * stubs/backend-data.json: series, movies, channels and airings) and filters by the kinds of asset
 * (ref_types), category, channels (ref_ids) and time window the app asks for. Paths and parameters as the app's
 * GuideAPI and SearchRequest use them.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stubs.backend.StubBackend.ApiError;
import stubs.backend.StubBackend.Request;

final class SearchRoutes {
    static final String SEARCH = "/guide/v5.1/search/{carrierproductversion}/search";

    /** One thing a search can find, as a hit names it, with what a query and filters match. */
    static final class Entry {
        final String refType;
        final String id;
        final String title;
        final String category;
        /** Air time in seconds; 0 for what does not air (series, on-demand movies, channels). */
        final long start;
        final long end;
        final List<String> words = new ArrayList<>();
        /** The channel an airing is on; null for the rest. */
        String channelId;

        Entry(String refType, String id, String title, String category, long start, long end, String... texts) {
            this.refType = refType;
            this.id = id;
            this.title = title;
            this.category = category;
            this.start = start;
            this.end = end;
            for (String text : texts) {
                words.addAll(Arrays.asList(text.toLowerCase(Locale.ROOT).split("\\W+")));
            }
        }

        /** True when each word of the query starts a word of the entry. */
        boolean matches(String query) {
            for (String word : query.toLowerCase(Locale.ROOT).split("\\W+")) {
                if (!word.isEmpty() && words.stream().noneMatch(w -> w.startsWith(word))) {
                    return false;
                }
            }
            return true;
        }
    }

    private SearchRoutes() {
    }

    static void register(StubBackend backend) {
        JsonObject catalog = backend.state.data().getAsJsonObject("catalog");
        List<Entry> entries = entries(catalog, System.currentTimeMillis() / 1000 / 1800 * 1800);

        backend.route("GET", SEARCH + ".json", request -> {
            List<Entry> found = find(entries, request);
            int start = intParam(request, "start_index", 0);
            int length = intParam(request, "length", found.size());
            JsonArray hits = new JsonArray();
            for (Entry entry : found.subList(Math.min(start, found.size()), Math.min(start + length, found.size()))) {
                hits.add(BackendState.hit(entry.refType, entry.id, null));
            }
            return BackendState.searchBody(hits, found.size());
        });

        // The distinct titles of what the query finds, as many as asked for.
        backend.route("GET", SEARCH + "/suggest.json", request -> {
            Set<String> titles = new LinkedHashSet<>();
            for (Entry entry : find(entries, request)) {
                titles.add(entry.title);
            }
            JsonArray suggestions = new JsonArray();
            titles.stream().limit(intParam(request, "length", titles.size())).forEach(suggestions::add);
            JsonObject body = new JsonObject();
            body.add("suggestions", suggestions);
            return body;
        });
    }

    /** The entries the query (q, none matches all) finds among the kinds, categories and time asked for. */
    private static List<Entry> find(List<Entry> entries, Request request) throws ApiError {
        String query = request.query.getOrDefault("q", "");
        Set<String> refTypes = list(request.query.get("ref_types"));
        Set<String> categories = list(request.query.get("category"));
        // A programme search names the channels searched (the guide's lineup) in ref_ids.
        Set<String> channels = list(request.query.get("ref_ids"));
        long from = longParam(request, "start_time", Long.MIN_VALUE);
        long to = request.query.containsKey("timeslice") ? from + longParam(request, "timeslice", 0) : Long.MAX_VALUE;
        List<Entry> found = new ArrayList<>();
        for (Entry entry : entries) {
            if ((refTypes.isEmpty() || refTypes.contains(entry.refType))
                    && (categories.isEmpty() || entry.category == null || categories.contains(entry.category))
                    && (channels.isEmpty() || entry.channelId == null || channels.contains(entry.channelId))
                    && (entry.end == 0 || (entry.end > from && entry.start < to))
                    && entry.matches(query)) {
                found.add(entry);
            }
        }
        return found;
    }

    /** The catalogue's series, movies, channels and airings (at base plus their start offset). */
    private static List<Entry> entries(JsonObject catalog, long base) {
        List<Entry> entries = new ArrayList<>();
        Map<String, JsonObject> byId = new HashMap<>();
        for (String kind : new String[]{"series", "movies", "episodes"}) {
            for (JsonElement element : catalog.getAsJsonArray(kind)) {
                byId.put(element.getAsJsonObject().get("id").getAsString(), element.getAsJsonObject());
            }
        }
        for (JsonElement element : catalog.getAsJsonArray("series")) {
            JsonObject series = element.getAsJsonObject();
            String title = series.get("title").getAsString();
            entries.add(new Entry("series", series.get("id").getAsString(), title, "tv", 0, 0, title));
        }
        for (JsonElement element : catalog.getAsJsonArray("movies")) {
            JsonObject movie = element.getAsJsonObject();
            String title = movie.get("title").getAsString();
            entries.add(new Entry("vod", movie.get("id").getAsString(), title, "movies", 0, 0, title));
        }
        for (JsonElement element : catalog.getAsJsonArray("channels")) {
            JsonObject channel = element.getAsJsonObject();
            String name = channel.get("name").getAsString();
            entries.add(new Entry("channel", channel.get("id").getAsString(), name, null, 0, 0,
                    name, channel.get("call_sign").getAsString()));
        }
        // An episode's airing is found by its series' title and its own.
        for (JsonElement element : catalog.getAsJsonArray("airings")) {
            JsonObject airing = element.getAsJsonObject();
            long start = base + airing.get("start_offset_minutes").getAsLong() * 60;
            if (airing.has("movie_id")) {
                JsonObject movie = byId.get(airing.get("movie_id").getAsString());
                String title = movie.get("title").getAsString();
                entries.add(new Entry("program", airing.get("id").getAsString(), title, "movies",
                        start, start + movie.get("duration_minutes").getAsLong() * 60, title));
            } else {
                JsonObject episode = byId.get(airing.get("episode_id").getAsString());
                String title = byId.get(episode.get("series_id").getAsString()).get("title").getAsString();
                entries.add(new Entry("program", airing.get("id").getAsString(), title, "tv",
                        start, start + episode.get("duration_minutes").getAsLong() * 60, title, episode.get("title").getAsString()));
            }
            entries.get(entries.size() - 1).channelId = airing.get("channel_id").getAsString();
        }
        return entries;
    }

    private static Set<String> list(String value) {
        Set<String> values = new LinkedHashSet<>();
        if (value != null) {
            for (String item : value.split(",")) {
                if (!item.isBlank()) {
                    values.add(item.trim().toLowerCase(Locale.ROOT));
                }
            }
        }
        return values;
    }

    private static long longParam(Request request, String name, long absent) throws ApiError {
        String value = request.query.get(name);
        try {
            return value == null || value.isEmpty() ? absent : Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "GUIDE4001", name + " is not a number: " + value);
        }
    }

    private static int intParam(Request request, String name, int absent) throws ApiError {
        return (int) Math.min(Integer.MAX_VALUE, Math.max(0, longParam(request, name, absent)));
    }
}
