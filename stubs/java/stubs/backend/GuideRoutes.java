/*
 * Stands in for the backend's guide service: the channel lineup of a region (GuideAPI's search
 * details with ref_types=channel, as the guide asks for it) and the programmes airing on
 * channels in a time slice, or by programme ids (programs.json). All of it is read from the
 * shared "catalog" of backend-data.json: its channels and networks, and its airings, which start
 * at their start_offset_minutes from the half hour the backend started in and last as long as
 * their episode or movie. The "guide" key holds what the catalogue lacks for the guide: the
 * features of the lineup's channels, the rights it grants on the devices registered for it, the
 * offers that entitle to each channel, and the regions of channels outside the national lineup. Programme searches (search details with
 * ref_types=program) find the airings of a time slice.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.StubBackend.ApiError;
import stubs.backend.StubBackend.Request;

final class GuideRoutes {
    static final String PROGRAMS = "/guide/v5/program/{carrierproductversion}/default/programs.json";
    static final String CHANNEL_SEARCH = "/guide/v5.2/search/{carrierproductversion}/search/shared/details.json";
    /** The lineup's programme search, by channel number (the path's other searches stay with BrowseRoutes). */
    static final String PROGRAM_SEARCH = "/guide/v5.1/search/{carrierproductversion}/search/details.json?sort_by=linked_channel_number";
    /** The most hits or programmes one page holds; the app asks for the rest by offset. */
    static final int PAGE_SIZE = 50;

    private final JsonObject catalog;
    private final JsonObject guide;
    /** The start of the half hour the backend started in, in epoch seconds. */
    private final long base;
    private final Map<String, JsonObject> byId = new HashMap<>();

    private GuideRoutes(JsonObject catalog, JsonObject guide, long now) {
        this.catalog = catalog;
        this.guide = guide;
        this.base = now - now % 1800;
        for (String kind : new String[]{"channels", "networks", "series", "episodes", "movies"}) {
            for (JsonElement element : catalog.getAsJsonArray(kind)) {
                byId.put(element.getAsJsonObject().get("id").getAsString(), element.getAsJsonObject());
            }
        }
    }

    /** Reads the catalogue from the data file into a copy of its own (a test may let an airing start over). */
    static void register(StubBackend backend) {
        JsonObject data = backend.state.data();
        GuideRoutes guide = new GuideRoutes(data.getAsJsonObject("catalog"), data.getAsJsonObject("guide"),
                System.currentTimeMillis() / 1000);
        backend.guide = guide;
        backend.route("GET", CHANNEL_SEARCH, guide::channels);
        backend.route("GET", PROGRAMS, guide::programs);
        backend.route("GET", PROGRAM_SEARCH, guide::programSearch);
    }

    /** The channels of the asked regions, by channel number, one page from the offset. */
    private JsonElement channels(Request request) throws ApiError {
        if (!"channel".equals(request.query.get("ref_types"))) {
            throw new ApiError(422, "GUIDE4001", "this guide answers channel searches only");
        }
        List<String> regions = Arrays.asList(request.query.getOrDefault("regions", "national").split(","));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : catalog.getAsJsonArray("channels")) {
            JsonObject channel = element.getAsJsonObject();
            if (regions.stream().anyMatch(regionsOf(channel)::contains)) {
                found.add(channel);
            }
        }
        found.sort(Comparator.comparingLong(c -> c.get("number").getAsLong()));
        if ("desc".equals(request.query.get("sort_direction"))) {
            Collections.reverse(found);
        }
        JsonArray hits = new JsonArray();
        int offset = offset(request);
        for (JsonObject channel : found.subList(Math.min(offset, found.size()), Math.min(offset + PAGE_SIZE, found.size()))) {
            hits.add(BackendState.hit("channel", channel.get("id").getAsString(), channelData(channel)));
        }
        JsonObject body = BackendState.searchBody(hits, found.size());
        body.add("navigators", new JsonArray());
        return body;
    }

    /**
     * The airings on the asked channels that overlap [start-time, start-time + timeslice), by
     * channel and start; or the airings of the asked programme ids.
     */
    private JsonElement programs(Request request) throws ApiError {
        List<JsonObject> found = new ArrayList<>();
        String programIds = request.query.get("programs");
        if (programIds != null) {
            List<String> ids = Arrays.asList(programIds.split(","));
            for (JsonElement element : catalog.getAsJsonArray("airings")) {
                if (ids.contains(element.getAsJsonObject().get("id").getAsString())) {
                    found.add(program(element.getAsJsonObject()));
                }
            }
        } else {
            String channelIds = request.query.get("channels");
            if (channelIds == null || request.query.get("start-time") == null || request.query.get("timeslice") == null) {
                throw new ApiError(422, "GUIDE4002", "channels, start-time and timeslice are required");
            }
            List<String> channels = Arrays.asList(channelIds.split(","));
            long start;
            long end;
            try {
                start = Long.parseLong(request.query.get("start-time"));
                end = start + Long.parseLong(request.query.get("timeslice"));
            } catch (NumberFormatException e) {
                throw new ApiError(422, "GUIDE4003", "start-time and timeslice are seconds");
            }
            for (JsonElement element : catalog.getAsJsonArray("airings")) {
                JsonObject airing = element.getAsJsonObject();
                if (channels.contains(airing.get("channel_id").getAsString())) {
                    JsonObject program = program(airing);
                    if (program.get("start_time").getAsLong() < end && program.get("end_time").getAsLong() > start) {
                        found.add(program);
                    }
                }
            }
            found.sort(Comparator.<JsonObject>comparingInt(p -> channels.indexOf(p.get("channel_id").getAsString()))
                    .thenComparingLong(p -> p.get("start_time").getAsLong()));
        }
        JsonArray programs = new JsonArray();
        int offset = offset(request);
        found.subList(Math.min(offset, found.size()), Math.min(offset + PAGE_SIZE, found.size())).forEach(programs::add);
        JsonObject body = new JsonObject();
        body.addProperty("total", found.size());
        body.add("programs", programs);
        return body;
    }

    /**
     * Search details for programmes by channel number (ref_types=program): the airings of the
     * asked regions' channels that overlap [start_time, start_time + timeslice), by channel number
     * and start, length hits from start_index.
     */
    private JsonElement programSearch(Request request) throws ApiError {
        if (!"program".equals(request.query.get("ref_types"))) {
            throw new ApiError(422, "GUIDE4001", "the lineup search answers programme searches only");
        }
        List<String> regions = Arrays.asList(request.query.getOrDefault("regions", "national").split(","));
        long start;
        long end;
        int from;
        int length;
        try {
            start = Long.parseLong(request.query.get("start_time"));
            end = start + Long.parseLong(request.query.get("timeslice"));
            from = Math.max(0, Integer.parseInt(request.query.getOrDefault("start_index", "0")));
            length = Math.min(PAGE_SIZE, Integer.parseInt(request.query.getOrDefault("length", String.valueOf(PAGE_SIZE))));
        } catch (NumberFormatException e) {
            throw new ApiError(422, "GUIDE4003", "start_time, timeslice, start_index and length are numbers");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : catalog.getAsJsonArray("airings")) {
            JsonObject airing = element.getAsJsonObject();
            JsonObject program = program(airing);
            if (regions.stream().anyMatch(regionsOf(byId.get(airing.get("channel_id").getAsString()))::contains)
                    && program.get("start_time").getAsLong() < end && program.get("end_time").getAsLong() > start) {
                found.add(program);
            }
        }
        found.sort(Comparator.<JsonObject>comparingLong(p -> p.get("linked_channel_number").getAsLong())
                .thenComparingLong(p -> p.get("start_time").getAsLong()));
        JsonArray hits = new JsonArray();
        for (JsonObject program : found.subList(Math.min(from, found.size()), Math.min(from + Math.max(0, length), found.size()))) {
            hits.add(BackendState.hit("program", program.get("id").getAsString(), program));
        }
        JsonObject body = BackendState.searchBody(hits, found.size());
        body.add("navigators", new JsonArray());
        return body;
    }

    private static int offset(Request request) throws ApiError {
        try {
            return Math.max(0, Integer.parseInt(request.query.getOrDefault("offset", "0")));
        } catch (NumberFormatException e) {
            throw new ApiError(422, "GUIDE4004", "offset is a number");
        }
    }

    private List<String> regionsOf(JsonObject channel) {
        JsonObject regions = guide.getAsJsonObject("channel_regions");
        List<String> list = new ArrayList<>();
        if (regions.has(channel.get("id").getAsString())) {
            regions.getAsJsonArray(channel.get("id").getAsString()).forEach(r -> list.add(r.getAsString()));
        } else {
            list.add("national");
        }
        return list;
    }

    /** Lets the airing start over from now on (its is_startover_enabled). */
    void allowStartOver(String airingId) {
        for (JsonElement airing : catalog.getAsJsonArray("airings")) {
            if (airingId.equals(airing.getAsJsonObject().get("id").getAsString())) {
                airing.getAsJsonObject().addProperty("is_startover_enabled", true);
            }
        }
    }

    /** A catalogue channel as the app's ChannelData reads it. */
    private JsonObject channelData(JsonObject channel) {
        JsonObject data = new JsonObject();
        data.addProperty("id", channel.get("id").getAsString());
        data.addProperty("type", "channel");
        data.addProperty("media_id", channel.get("id").getAsString());
        data.addProperty("name", channel.get("name").getAsString());
        data.addProperty("network", byId.get(channel.get("network_id").getAsString()).get("name").getAsString());
        data.addProperty("channel_number", channel.get("number").getAsLong());
        data.addProperty("has_program_data", true);
        data.add("regions", regionsArray(channel));
        data.add("drm_rights", rights());
        JsonArray offers = new JsonArray();
        JsonObject channelOffers = guide.has("channel_offers") ? guide.getAsJsonObject("channel_offers") : new JsonObject();
        String channelId = channel.get("id").getAsString();
        for (JsonElement offerId : channelOffers.has(channelId) ? channelOffers.getAsJsonArray(channelId) : new JsonArray()) {
            JsonObject offer = new JsonObject();
            offer.addProperty("offer_id", offerId.getAsString());
            offers.add(offer);
        }
        data.add("offers", offers);
        JsonArray skuIds = new JsonArray();
        offers.forEach(offer -> skuIds.add(offer.getAsJsonObject().get("offer_id")));
        data.add("sku_ids", skuIds);
        guide.getAsJsonObject("channel_features").entrySet().forEach(feature -> data.add(feature.getKey(), feature.getValue().deepCopy()));
        JsonObject callSign = new JsonObject();
        callSign.addProperty("fieldName", "em_call_sign_ssi");
        JsonArray values = new JsonArray();
        values.add(channel.get("call_sign").getAsString());
        callSign.add("fieldValue", values);
        JsonArray metadata = new JsonArray();
        metadata.add(callSign);
        if (channel.has("blackout_supported")) {
            JsonObject blackout = new JsonObject();
            blackout.addProperty("fieldName", "em_blackout_supported_bsi");
            JsonArray supported = new JsonArray();
            supported.add(channel.get("blackout_supported").getAsString());
            blackout.add("fieldValue", supported);
            metadata.add(blackout);
        }
        data.add("extended_metadata_attribute", metadata);
        return data;
    }

    /** An airing as the app's ProgramData reads it (times in epoch seconds). */
    private JsonObject program(JsonObject airing) {
        boolean episode = airing.has("episode_id");
        JsonObject content = byId.get(airing.get(episode ? "episode_id" : "movie_id").getAsString());
        JsonObject series = episode ? byId.get(content.get("series_id").getAsString()) : null;
        JsonObject titled = episode ? series : content;
        JsonObject channel = byId.get(airing.get("channel_id").getAsString());
        long start = base + airing.get("start_offset_minutes").getAsLong() * 60;
        long duration = content.get("duration_minutes").getAsLong() * 60;
        JsonObject program = new JsonObject();
        program.addProperty("id", airing.get("id").getAsString());
        program.addProperty("type", "program");
        program.addProperty("name", titled.get("title").getAsString());
        program.addProperty("description", (episode ? series : content).get("description").getAsString());
        program.addProperty("channel_id", channel.get("id").getAsString());
        program.addProperty("linked_channel_number", channel.get("number").getAsLong());
        program.addProperty("start_time", start);
        program.addProperty("end_time", start + duration);
        program.addProperty("duration", duration);
        program.addProperty("is_episode", episode);
        program.addProperty("shared_ref_id", content.get("id").getAsString());
        program.addProperty("child_protection_rating", titled.get("rating").getAsString());
        program.add("genre_list", titled.get("genres").deepCopy());
        if (episode) {
            program.addProperty("series_id", series.get("id").getAsString());
            program.addProperty("series_name", series.get("title").getAsString());
            program.addProperty("episode_id", content.get("id").getAsString());
            program.addProperty("episode_number", content.get("episode").getAsString());
            program.addProperty("season_number", content.get("season").getAsString());
        } else {
            program.addProperty("year", content.get("year").getAsString());
        }
        JsonArray category = new JsonArray();
        category.add(episode ? "tv" : "movies");
        program.add("category", category);
        program.add("drm_rights", rights());
        program.add("regions", regionsArray(channel));
        if (airing.has("is_startover_enabled")) {
            program.add("is_startover_enabled", airing.get("is_startover_enabled"));
        }
        return program;
    }

    /** Each right of the lineup on each registered device, as "right::device". */
    private JsonArray rights() {
        JsonArray rights = new JsonArray();
        for (JsonElement right : guide.getAsJsonArray("channel_rights")) {
            for (JsonElement device : guide.getAsJsonArray("devices")) {
                rights.add(right.getAsString() + "::" + device.getAsString());
            }
        }
        return rights;
    }

    private JsonArray regionsArray(JsonObject channel) {
        JsonArray regions = new JsonArray();
        regionsOf(channel).forEach(regions::add);
        return regions;
    }
}
