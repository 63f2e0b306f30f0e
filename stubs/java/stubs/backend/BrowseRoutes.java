/*
 * Stands in for the backend's aggregator service (the managed tile lists of the app's screens:
 * the featured home feed and its rows) and the details of the catalogue's titles. Paths, verbs
 * and fields as the app's AggregatorAPI and its data classes (AggregatorTileListResponse, Tile,
 * ExtendedMetadata) use them, and the guide's networks. Each screen's rows are laid out under the data file's "browse" key
 * (name, template, and the catalogue ids of their items); every title's fields come from the shared
 * "catalog".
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

import stubs.backend.StubBackend.ApiError;

final class BrowseRoutes {
    static final String MANAGED_LIST = "/aggregator/v5/managedlist/{carrierproductversion}";

    private final JsonObject catalog;
    private final JsonObject layout;
    /** The catalogue's titles (movies, series, episodes, networks, channels) and the offers by id. */
    private final Map<String, JsonObject> titles = new HashMap<>();
    private final Map<String, String> kinds = new HashMap<>();
    /** The networks each title airs on (a movie, an episode and its series), from the airings' channels. */
    private final Map<String, Set<String>> networksOf = new HashMap<>();
    private final JsonObject data;
    /** The half hour the backend started in (seconds): the catalogue's airing times count from it. */
    private final long base = System.currentTimeMillis() / 1000 / 1800 * 1800;

    private BrowseRoutes(JsonObject data) {
        this.data = data;
        catalog = data.getAsJsonObject("catalog");
        layout = data.getAsJsonObject("browse");
        for (String kind : new String[]{"movies", "series", "episodes", "networks", "channels"}) {
            for (JsonElement element : catalog.getAsJsonArray(kind)) {
                JsonObject title = element.getAsJsonObject();
                titles.put(BackendState.text(title, "id"), title);
                kinds.put(BackendState.text(title, "id"), kind);
            }
        }
        // The offers service's offers (packages) may stand in a row too, by their names.
        for (JsonElement element : data.getAsJsonObject("offers").getAsJsonArray("list")) {
            JsonObject offer = element.getAsJsonObject();
            titles.put(BackendState.text(offer, "offer_id"), offer);
            kinds.put(BackendState.text(offer, "offer_id"), "offers");
        }
        for (JsonElement element : catalog.getAsJsonArray("airings")) {
            JsonObject airing = element.getAsJsonObject();
            String network = BackendState.text(titles.get(BackendState.text(airing, "channel_id")), "network_id");
            String id = airing.has("movie_id") ? BackendState.text(airing, "movie_id") : BackendState.text(airing, "episode_id");
            networksOf.computeIfAbsent(id, k -> new HashSet<>()).add(network);
            if (titles.get(id).has("series_id")) {
                networksOf.computeIfAbsent(BackendState.text(titles.get(id), "series_id"), k -> new HashSet<>()).add(network);
            }
        }
    }

    static void register(StubBackend backend) {
        BrowseRoutes browse = new BrowseRoutes(backend.state.data());

        // A screen's tile lists (its rows), each with its tiles.
        backend.route("GET", MANAGED_LIST + "/tile-list-v2/{tile_list_id}.json",
                request -> browse.screen(request.param("tile_list_id"), request.query.get("provider_networks")));

        // The catalogue's networks of the given ids (comma separated): id, name.
        backend.route("GET", "/guide/v5/lineup/{carrierproductversion}/default/network.json", request -> {
            JsonArray networks = new JsonArray();
            for (String id : request.query.getOrDefault("networks", "").split(",")) {
                if ("networks".equals(browse.kinds.get(id))) {
                    JsonObject network = new JsonObject();
                    network.addProperty("network", id);
                    network.addProperty("name", BackendState.text(browse.titles.get(id), "name"));
                    networks.add(network);
                }
            }
            JsonObject body = new JsonObject();
            body.add("networks", networks);
            return body;
        });

        // One tile list by its id, wherever it is laid out.
        backend.route("GET", MANAGED_LIST + "/tile/{tile_id}.json",
                request -> browse.row(request.param("tile_id")));

        // The on-demand assets (the catalogue's movies and episodes) of the given ids, in order.
        backend.route("GET", "/guide/v5/lineup/{carrierproductversion}/default/ondemand/inventories.json", request -> {
            JsonArray inventories = new JsonArray();
            for (String id : request.query.getOrDefault("inventory_ids", "").split(",")) {
                if (browse.kinds.getOrDefault(id, "").matches("movies|episodes")) {
                    inventories.add(browse.vod(id));
                }
            }
            JsonObject body = new JsonObject();
            body.add("inventories", inventories);
            return body;
        });

        // The on-demand series of the given ids.
        backend.route("GET", "/guide/v5/lineup/{carrierproductversion}/default/ondemand/series.json", request -> {
            JsonArray inventories = new JsonArray();
            for (String id : request.query.getOrDefault("series_ids", "").split(",")) {
                if ("series".equals(browse.kinds.get(id))) {
                    inventories.add(browse.series(id));
                }
            }
            JsonObject body = new JsonObject();
            body.add("inventories", inventories);
            return body;
        });

        // The shared refs (a title across the backend's services) of the catalogue's movies and
        // episodes of the given ids, each with its on-demand asset.
        backend.route("GET", "/guide/v5.1/lineup/{carrierproductversion}/shared_ref/details.json", request -> {
            JsonArray refs = new JsonArray();
            for (String id : request.query.getOrDefault("shared_ref_ids", "").split(",")) {
                if (browse.kinds.getOrDefault(id, "").matches("movies|episodes")) {
                    refs.add(browse.sharedRef(id));
                }
            }
            JsonObject body = new JsonObject();
            body.add("shared_refs", refs);
            return body;
        });

        // The titles related to one ("you might like"): the catalogue's other titles of its kind
        // (movies for a movie; series for a series or an episode), as many as asked for.
        backend.route("GET", "/guide/v5/recommendations/{carrierproductversion}/default/content/recommendation.json", request -> {
            String refId = request.query.getOrDefault("ref_id", "");
            String kind = browse.kinds.getOrDefault(refId, "");
            String related = kind.equals("movies") ? "movies" : kind.matches("series|episodes") ? "series" : null;
            int length = Integer.parseInt(request.query.getOrDefault("length", "50"));
            JsonArray hits = new JsonArray();
            for (JsonElement element : related == null ? new JsonArray() : browse.catalog.getAsJsonArray(related)) {
                String id = BackendState.text(element.getAsJsonObject(), "id");
                if (!id.equals(refId) && hits.size() < length) {
                    hits.add(BackendState.hit(related.equals("movies") ? "vod" : "series", id, null));
                }
            }
            return BackendState.searchBody(hits, hits.size());
        });

        // A series' on-demand episodes (series_id, with vod among the ref_types), by season and
        // episode number.
        backend.route("GET", "/guide/v5.1/search/{carrierproductversion}/search/details.json", request -> {
            String seriesId = request.query.get("series_id");
            if (seriesId == null) {
                return "program".equals(request.query.get("ref_types")) ? browse.onNow(request) : browse.browse(request);
            }
            List<JsonObject> episodes = new ArrayList<>();
            if (seriesId != null && Arrays.asList(request.query.getOrDefault("ref_types", "").split(",")).contains("vod")) {
                for (JsonElement element : browse.catalog.getAsJsonArray("episodes")) {
                    if (seriesId.equals(BackendState.text(element.getAsJsonObject(), "series_id"))) {
                        episodes.add(element.getAsJsonObject());
                    }
                }
            }
            episodes.sort(Comparator.comparingInt((JsonObject e) -> e.get("season").getAsInt())
                    .thenComparingInt(e -> e.get("episode").getAsInt()));
            JsonArray hits = new JsonArray();
            for (JsonObject episode : episodes) {
                hits.add(BackendState.hit("vod", BackendState.text(episode, "id"), browse.vod(BackendState.text(episode, "id"))));
            }
            if (seriesId != null && Arrays.asList(request.query.getOrDefault("ref_types", "").split(",")).contains("program")) {
                browse.programHits(seriesId, hits);
            }
            return BackendState.searchBody(hits, hits.size());
        });
    }

    /**
     * The series' airings that have not ended, as program hits (the episode's title and numbers, the
     * channel's recording feature and the lineup's record right, as the guide grants them).
     */
    private void programHits(String seriesId, JsonArray hits) {
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement element : catalog.getAsJsonArray("airings")) {
            JsonObject airing = element.getAsJsonObject();
            JsonObject episode = titles.get(BackendState.text(airing, "episode_id"));
            long start = base + airing.get("start_offset_minutes").getAsLong() * 60;
            if (episode == null || !seriesId.equals(BackendState.text(episode, "series_id"))
                    || start + episode.get("duration_minutes").getAsLong() * 60 <= now) {
                continue;
            }
            JsonObject program = program(airing);
            hits.add(BackendState.hit("program", BackendState.text(airing, "id"), program));
        }
    }

    /** An airing of the catalogue as a programme (a movie's, or an episode's with its series and numbers). */
    private JsonObject program(JsonObject airing) {
        boolean movie = airing.has("movie_id");
        String titleId = BackendState.text(airing, movie ? "movie_id" : "episode_id");
        JsonObject title = titles.get(titleId);
        long start = base + airing.get("start_offset_minutes").getAsLong() * 60;
        long duration = title.get("duration_minutes").getAsLong() * 60;
        JsonObject program = new JsonObject();
        program.addProperty("id", BackendState.text(airing, "id"));
        program.addProperty("type", "program");
        program.addProperty("name", BackendState.text(title, "title"));
        program.addProperty("channel_id", BackendState.text(airing, "channel_id"));
        program.addProperty("start_time", start);
        program.addProperty("end_time", start + duration);
        program.addProperty("duration", duration);
        program.addProperty("is_episode", !movie);
        program.addProperty("shared_ref_id", titleId);
        if (!movie) {
            program.addProperty("series_id", BackendState.text(title, "series_id"));
            program.addProperty("series_name", BackendState.text(titles.get(BackendState.text(title, "series_id")), "title"));
            program.addProperty("episode_id", titleId);
            program.addProperty("season_number", BackendState.text(title, "season"));
            program.addProperty("episode_number", BackendState.text(title, "episode"));
        }
        JsonArray category = new JsonArray();
        category.add(movie ? "movies" : "tv");
        program.add("category", category);
        JsonObject guide = data.getAsJsonObject("guide");
        program.addProperty("allow_recording", guide.getAsJsonArray("channel_rights").contains(new com.google.gson.JsonPrimitive("record")));
        program.add("is_recording_enabled", guide.getAsJsonObject("channel_features").get("is_recording_enabled"));
        return program;
    }

    /**
     * The programmes on in [start_time, start_time + timeslice) of the asked categories (movies for a
     * movie, tv for an episode) and genres (genre_list, ignoring case), soonest ending first, each
     * with its channel.
     */
    private JsonObject onNow(StubBackend.Request request) {
        long start = Long.parseLong(request.query.getOrDefault("start_time", "0"));
        long end = start + Long.parseLong(request.query.getOrDefault("timeslice", "1"));
        List<String> categories = Arrays.asList(request.query.getOrDefault("category", "").split(","));
        List<String> genres = Arrays.asList(request.query.getOrDefault("genre_list", "").toLowerCase().split(","));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : catalog.getAsJsonArray("airings")) {
            JsonObject program = program(element.getAsJsonObject());
            JsonObject title = titles.get(program.has("series_id") ? BackendState.text(program, "series_id") : BackendState.text(program, "shared_ref_id"));
            boolean inGenres = genres.equals(List.of(""));
            for (JsonElement genre : title.has("genres") ? title.getAsJsonArray("genres") : new JsonArray()) {
                inGenres |= genres.contains(genre.getAsString().toLowerCase());
            }
            if (program.get("start_time").getAsLong() < end && program.get("end_time").getAsLong() > start && inGenres
                    && (categories.equals(List.of("")) || categories.contains(program.getAsJsonArray("category").get(0).getAsString()))) {
                found.add(program);
            }
        }
        found.sort(Comparator.comparingLong(p -> p.get("end_time").getAsLong()));
        JsonArray hits = new JsonArray();
        for (JsonObject program : found) {
            JsonObject hit = BackendState.hit("program", BackendState.text(program, "id"), program);
            JsonObject channel = titles.get(BackendState.text(program, "channel_id"));
            JsonObject channelData = new JsonObject();
            channelData.addProperty("id", BackendState.text(channel, "id"));
            channelData.addProperty("type", "channel");
            channelData.addProperty("name", BackendState.text(channel, "name"));
            channelData.addProperty("channel_number", channel.get("number").getAsLong());
            channelData.addProperty("network", BackendState.text(titles.get(BackendState.text(channel, "network_id")), "name"));
            hit.getAsJsonObject("result").add("channel", channelData);
            hits.add(hit);
        }
        return BackendState.searchBody(hits, hits.size());
    }

    /**
     * The browse-all pages and a row's full query: the catalogue's on-demand movies (ref_types vod,
     * category movies), episodes (vod, tv) and series (series, tv) in the genres asked for
     * (genre_list), newest year first when sorted by year, one page (start_index, length).
     */
    private JsonObject browse(StubBackend.Request request) throws ApiError {
        List<String> refTypes = Arrays.asList(request.query.getOrDefault("ref_types", "").split(","));
        String category = request.query.getOrDefault("category", "");
        List<String> genres = Arrays.asList(request.query.getOrDefault("genre_list", "").split(","));
        List<JsonObject> found = new ArrayList<>();
        for (String kind : new String[]{"movies", "episodes", "series"}) {
            String refType = kind.equals("series") ? "series" : "vod";
            if (!refTypes.contains(refType) || !(category.isEmpty() || category.equals(kind.equals("movies") ? "movies" : "tv"))) {
                continue;
            }
            for (JsonElement element : catalog.getAsJsonArray(kind)) {
                JsonObject title = element.getAsJsonObject();
                boolean inGenres = genres.equals(List.of(""));
                for (JsonElement genre : title.has("genres") ? title.getAsJsonArray("genres") : new JsonArray()) {
                    inGenres |= genres.contains(genre.getAsString());
                }
                if (inGenres) {
                    found.add(title);
                }
            }
        }
        if (request.query.getOrDefault("sort_by", "").startsWith("year")) {
            found.sort(Comparator.comparingInt((JsonObject t) -> t.has("year") ? t.get("year").getAsInt() : 0).reversed());
        }
        int start = Integer.parseInt(request.query.getOrDefault("start_index", "0"));
        int length = Integer.parseInt(request.query.getOrDefault("length", String.valueOf(found.size())));
        JsonArray hits = new JsonArray();
        for (JsonObject title : found.subList(Math.min(start, found.size()), Math.min(start + length, found.size()))) {
            String id = BackendState.text(title, "id");
            String refType = kinds.get(id).equals("series") ? "series" : "vod";
            hits.add(BackendState.hit(refType, id, refType.equals("vod") ? vod(id) : series(id)));
        }
        return BackendState.searchBody(hits, found.size());
    }

    /** A screen's rows; with a network, each row keeps only the titles that air on it. */
    private JsonObject screen(String id, String network) throws ApiError {
        JsonArray rows = layout.getAsJsonObject("screens").getAsJsonArray(id);
        if (rows == null) {
            throw new ApiError(404, "AGG4040", "no tile list " + id);
        }
        JsonArray tiles = new JsonArray();
        for (JsonElement row : rows) {
            tiles.add(tiles(row.getAsJsonObject(), network));
        }
        JsonObject body = new JsonObject();
        body.add("tiles", tiles);
        return body;
    }

    private JsonObject row(String id) throws ApiError {
        for (Map.Entry<String, JsonElement> screen : layout.getAsJsonObject("screens").entrySet()) {
            for (JsonElement row : screen.getValue().getAsJsonArray()) {
                if (id.equals(BackendState.text(row.getAsJsonObject(), "id"))) {
                    return tiles(row.getAsJsonObject(), null);
                }
            }
        }
        throw new ApiError(404, "AGG4041", "no tile " + id);
    }

    /** A row as a tile list: its id, name, template and a tile for each of its titles. */
    private JsonObject tiles(JsonObject row, String network) throws ApiError {
        JsonObject tiles = new JsonObject();
        tiles.addProperty("id", BackendState.text(row, "id"));
        tiles.addProperty("tile_name", BackendState.text(row, "name"));
        tiles.addProperty("tile_query", BackendState.text(row, "query"));
        JsonArray items = new JsonArray();
        for (JsonElement id : row.getAsJsonArray("items")) {
            if (network == null || networksOf.getOrDefault(id.getAsString(), Set.of()).contains(network)) {
                items.add(tile(id.getAsString()));
            }
        }
        tiles.add("tile_items", items);
        JsonArray metadata = new JsonArray();
        metadata.add(metadata("template", BackendState.text(row, "template")));
        metadata.add(metadata("template_elements", "title"));
        tiles.add("extended_metadata_attributes", metadata);
        return tiles;
    }

    /** A title of the catalogue as a tile. */
    private JsonObject tile(String id) throws ApiError {
        JsonObject title = titles.get(id);
        if (title == null) {
            throw new ApiError(404, "AGG4042", "no title " + id + " in the catalogue");
        }
        String kind = kinds.get(id);
        JsonObject tile = new JsonObject();
        tile.addProperty("ref_id", id);
        tile.addProperty("ref_type", kind.equals("movies") ? "vod" : kind.equals("series") ? "series"
                : kind.equals("episodes") ? "vod" : kind.equals("networks") ? "network" : "channel");
        tile.addProperty("name", title.has("title") ? BackendState.text(title, "title") : BackendState.text(title, "name"));
        tile.addProperty("description", BackendState.text(title, "description"));
        if (title.has("rating")) {
            tile.addProperty("child_protection_rating", BackendState.text(title, "rating"));
        }
        if (title.has("year")) {
            tile.addProperty("year", BackendState.text(title, "year"));
        }
        if (title.has("genres")) {
            tile.add("genre_list", title.get("genres").deepCopy());
        }
        if (title.has("duration_minutes")) {
            tile.addProperty("duration", title.get("duration_minutes").getAsLong() * 60);
        }
        if (kind.equals("movies")) {
            JsonArray category = new JsonArray();
            category.add("movies");
            tile.add("category", category);
        }
        if (kind.equals("episodes")) {
            JsonObject series = titles.get(BackendState.text(title, "series_id"));
            tile.addProperty("series_id", BackendState.text(title, "series_id"));
            tile.addProperty("series_name", BackendState.text(series, "title"));
            tile.addProperty("season_number", BackendState.text(title, "season"));
            tile.addProperty("episode_number", BackendState.text(title, "episode"));
        }
        if (kind.equals("offers")) {
            tile.addProperty("ref_type", "offer");
        }
        if (kind.equals("channels")) {
            tile.addProperty("channel_id", id);
            tile.addProperty("channel_number", title.get("number").getAsLong());
        }
        return tile;
    }

    /** A movie or episode of the catalogue as an on-demand asset. */
    private JsonObject vod(String id) throws ApiError {
        JsonObject tile = tile(id);
        JsonObject vod = new JsonObject();
        vod.addProperty("id", id);
        vod.addProperty("type", kinds.get(id).equals("movies") ? "movie" : "episode");
        // The title's id across the backend's services (as recordings give it).
        vod.addProperty("shared_ref_id", id);
        // The media id its stream and seek thumbnails are served under.
        vod.addProperty("media_id", id);
        vod.addProperty("name", BackendState.text(tile, "name"));
        vod.addProperty("description", BackendState.text(tile, "description"));
        for (String name : new String[]{"year", "child_protection_rating", "series_id", "series_name"}) {
            if (tile.has(name)) {
                vod.add(name, tile.get(name));
            }
        }
        for (String name : new String[]{"season_number", "episode_number"}) {
            if (tile.has(name)) {
                vod.addProperty(name, tile.get(name).getAsInt());
            }
        }
        vod.addProperty("duration", tile.has("duration") ? tile.get("duration").getAsLong() : 0);
        vod.add("category", tile.has("category") ? tile.get("category") : new JsonArray());
        vod.add("genre_list", tile.has("genre_list") ? tile.get("genre_list") : new JsonArray());
        if (titles.get(id).has("offers")) {
            vod.add("offers", titles.get(id).get("offers").deepCopy());
        }
        if (titles.get(id).has("playback_restrictions")) {
            vod.add("playback_restrictions", titles.get(id).get("playback_restrictions").deepCopy());
        }
        return vod;
    }

    /** A movie or episode of the catalogue as a shared ref, its on-demand asset its one member. */
    private JsonObject sharedRef(String id) throws ApiError {
        JsonObject vod = vod(id);
        JsonObject ref = new JsonObject();
        for (String name : new String[]{"id", "name", "category", "genre_list", "year", "series_id", "series_name", "child_protection_rating"}) {
            if (vod.has(name)) {
                ref.add(name, vod.get(name));
            }
        }
        for (String name : new String[]{"season_number", "episode_number"}) {
            if (vod.has(name)) {
                ref.addProperty(name, vod.get(name).getAsString());
            }
        }
        ref.addProperty("runtime", vod.get("duration").getAsLong());
        JsonObject asset = new JsonObject();
        asset.add("vod", vod);
        JsonObject member = new JsonObject();
        member.add("asset", asset);
        JsonArray assets = new JsonArray();
        assets.add(member);
        ref.add("assets", assets);
        return ref;
    }

    /** A series of the catalogue as an on-demand series. */
    private JsonObject series(String id) throws ApiError {
        JsonObject tile = tile(id);
        JsonObject series = new JsonObject();
        series.addProperty("id", id);
        series.addProperty("type", "series");
        series.addProperty("name", BackendState.text(tile, "name"));
        series.addProperty("description", BackendState.text(tile, "description"));
        series.add("genre_list", tile.has("genre_list") ? tile.get("genre_list") : new JsonArray());
        series.addProperty("child_protection_rating", BackendState.text(tile, "child_protection_rating"));
        return series;
    }

    private static JsonObject metadata(String name, String value) {
        JsonObject metadata = new JsonObject();
        metadata.addProperty("field_name", name);
        metadata.addProperty("field_value", value);
        return metadata;
    }
}
