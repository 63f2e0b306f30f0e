/*
 * Stands in for the backend's network recording service: a profile's single recordings (list,
 * create, update, delete), its series recordings (list, create, update, cancel) and the usage
 * summary, with each account's recordings kept in memory, seeded from the "recordings" key of
 * stubs/backend-data.json, of the airings of its shared "catalog". Paths, verbs and fields as the
 * app's GuideAPI and its data classes (Recording, RecordingInput, RecordingUsageSummary,
 * SeriesRecording, CreateSeriesRecording, UpdateSeriesRecording) use them. Times are epoch
 * seconds, the quota is in minutes, extra time (post roll) in seconds. A recording's status
 * follows the clock: scheduled before its airing, ongoing during it, completed after.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendState.Grant;
import stubs.backend.BackendState.Kind;
import stubs.backend.StubBackend.ApiError;
import stubs.backend.StubBackend.Request;

final class RecordingRoutes {
    static final String SINGLE = "/guide/v5/recording/{carrierproductversion}/default/{profile_id}/single.json";
    static final String SERIES = "/guide/v5/recording/{carrierproductversion}/default/{profile_id}/series.json";
    static final String MANAGE_SERIES = "/guide/v5.1/recording/{carrierproductversion}/default/{profile_id}/series.json";
    static final String USAGE = "/guide/v5/recording/{carrierproductversion}/default/{profile_id}/usage_summary.json";

    /** A recording kept for an account: the airing it records and its extra time. */
    private static final class Entry {
        final String id;
        final String profileId;
        final JsonObject airing;
        int postRollSecs;

        Entry(String id, String profileId, JsonObject airing, int postRollSecs) {
            this.id = id;
            this.profileId = profileId;
            this.airing = airing;
            this.postRollSecs = postRollSecs;
        }
    }

    /** An account's recordings, series rules and storage. */
    private static final class Dvr {
        int quotaMinutes;
        final List<Entry> recordings = new ArrayList<>();
        final List<JsonObject> series = new ArrayList<>();
    }

    private final Map<String, JsonObject> channels = new HashMap<>();
    private final Map<String, JsonObject> series = new HashMap<>();
    private final Map<String, JsonObject> episodes = new HashMap<>();
    private final Map<String, JsonObject> movies = new HashMap<>();
    private final Map<String, JsonObject> airings = new HashMap<>();
    private final Map<String, Dvr> dvrs = new HashMap<>();
    private final int defaultQuotaMinutes;
    private final int retentionDays;
    /** The offers that entitle to each channel (the guide's channel_offers): a recording's sku ids. */
    private final JsonObject channelOffers;
    /** The half hour the backend started in (seconds): the catalogue's airing times count from it. */
    private final long base = System.currentTimeMillis() / 1000 / 1800 * 1800;
    private int nextId = 1;

    private RecordingRoutes(JsonObject data) {
        JsonObject catalog = data.getAsJsonObject("catalog");
        index(catalog, "channels", channels);
        index(catalog, "series", series);
        index(catalog, "episodes", episodes);
        index(catalog, "movies", movies);
        index(catalog, "airings", airings);
        JsonObject own = data.getAsJsonObject("recordings");
        defaultQuotaMinutes = own.get("default_quota_minutes").getAsInt();
        retentionDays = own.get("retention_days").getAsInt();
        channelOffers = data.getAsJsonObject("guide").getAsJsonObject("channel_offers");
        for (Map.Entry<String, JsonElement> account : own.getAsJsonObject("accounts").entrySet()) {
            JsonObject seed = account.getValue().getAsJsonObject();
            Dvr dvr = dvr(account.getKey());
            dvr.quotaMinutes = seed.get("quota_minutes").getAsInt();
            for (JsonElement element : seed.getAsJsonArray("recordings")) {
                JsonObject r = element.getAsJsonObject();
                dvr.recordings.add(new Entry("rec-" + nextId++, r.get("profile_id").getAsString(),
                        airings.get(r.get("airing_id").getAsString()), r.has("post_roll_secs") ? r.get("post_roll_secs").getAsInt() : 0));
            }
        }
    }

    private static void index(JsonObject catalog, String name, Map<String, JsonObject> into) {
        for (JsonElement element : catalog.getAsJsonArray(name)) {
            into.put(element.getAsJsonObject().get("id").getAsString(), element.getAsJsonObject());
        }
    }

    private Dvr dvr(String accountId) {
        return dvrs.computeIfAbsent(accountId, id -> {
            Dvr dvr = new Dvr();
            dvr.quotaMinutes = defaultQuotaMinutes;
            return dvr;
        });
    }

    static void register(StubBackend backend) {
        backend.recordings = new RecordingRoutes(backend.state.data());
        backend.recordings.register(backend, backend.state);
    }

    /** The account's storage becomes that many minutes; its recordings stay. */
    void setQuota(String accountId, int minutes) {
        dvr(accountId).quotaMinutes = minutes;
    }

    /** The channel id of the account's recording, or null when the account has no such recording. */
    String recordedChannel(String accountId, String recordingId) {
        for (Entry entry : dvr(accountId).recordings) {
            if (entry.id.equals(recordingId)) {
                return BackendState.text(entry.airing, "channel_id");
            }
        }
        return null;
    }

    private void register(StubBackend backend, BackendState state) {
        // The player's DASH manifest of a recording: the span of the clock it recorded, one video representation.
        backend.route("GET", "/stream/recording/{recording_id}/manifest.mpd", request -> {
            for (Dvr dvr : dvrs.values()) {
                for (Entry entry : dvr.recordings) {
                    if (entry.id.equals(request.param("recording_id"))) {
                        return new JsonPrimitive(PlaybackRoutes.clockManifest(start(entry.airing), end(entry)));
                    }
                }
            }
            throw new ApiError(404, "HTTP404", "no recording " + request.param("recording_id"));
        });
        // The account's recordings, filtered by the query's status, programIds, category,
        // seriesIds and sharedRefIds lists (comma separated), earliest first.
        backend.route("GET", SINGLE, request -> {
            Grant grant = grant(state, request);
            JsonArray list = new JsonArray();
            for (Entry entry : dvr(grant.account.accountId).recordings) {
                JsonObject recording = render(entry);
                if (matches(request, "status", recording, "recording_status") && matches(request, "programIds", recording, "program_id")
                        && matches(request, "category", recording.getAsJsonArray("category").get(0).getAsString())
                        && matches(request, "seriesIds", recording, "series_id") && matches(request, "sharedRefIds", recording, "shared_ref_id")) {
                    list.add(recording);
                }
            }
            JsonObject body = new JsonObject();
            body.add("recording", list);
            return body;
        });

        // action=create records an airing (refused when it has ended, is recorded already or does
        // not fit the storage left); update changes its extra time; delete removes it (a
        // scheduled one is cancelled). The answer is the recording as it now stands.
        backend.route("POST", SINGLE, request -> {
            Grant grant = grant(state, request);
            Dvr dvr = dvr(grant.account.accountId);
            String action = request.query.get("action");
            String programId = request.field("program_id");
            Entry entry = find(dvr, programId);
            int postRoll = parsePostRoll(request.field("post_roll_duration"), entry != null ? entry.postRollSecs : 0);
            if ("create".equals(action)) {
                JsonObject airing = airings.get(programId);
                if (airing == null) {
                    throw new ApiError(404, "REC4040", "no programme " + programId);
                }
                if (entry != null) {
                    throw new ApiError(409, "REC4090", "the programme is recorded already");
                }
                if (end(airing) <= now()) {
                    throw new ApiError(422, "REC4220", "the programme has ended");
                }
                entry = new Entry("rec-" + nextId++, grant.profileId, airing, postRoll);
                checkQuota(dvr, minutes(entry));
                dvr.recordings.add(entry);
                return render(entry);
            }
            if (entry == null) {
                throw new ApiError(404, "REC4041", "no recording of programme " + programId);
            }
            if ("update".equals(action)) {
                int more = (postRoll - entry.postRollSecs) / 60;
                if (more > 0) {
                    checkQuota(dvr, more);
                }
                entry.postRollSecs = postRoll;
                return render(entry);
            }
            if ("delete".equals(action)) {
                dvr.recordings.remove(entry);
                JsonObject recording = render(entry);
                recording.addProperty("recording_status", "pending_recording_deleted");
                return recording;
            }
            throw new ApiError(422, "REC4221", "unknown action " + action);
        });

        // The channels a series airs on (facets=channel_id, as the series options ask): each channel
        // with the number of the series' airings there that end after start_time and start within
        // the timeslice, as the search's channel_id navigator.
        backend.route("GET", "/guide/v5.1/search/{carrierproductversion}/search/details.json?facets=channel_id", request -> {
            String seriesId = request.query.getOrDefault("series_id", "");
            long from = Long.parseLong(request.query.getOrDefault("start_time", String.valueOf(now())));
            long to = from + Long.parseLong(request.query.getOrDefault("timeslice", "0"));
            Map<String, Integer> counts = new java.util.TreeMap<>();
            for (JsonObject airing : airings.values()) {
                if (seriesId.equals(seriesOf(airing)) && end(airing) > from && start(airing) < to) {
                    counts.merge(BackendState.text(airing, "channel_id"), 1, Integer::sum);
                }
            }
            JsonArray entries = new JsonArray();
            counts.forEach((channelId, count) -> {
                JsonObject entry = new JsonObject();
                entry.addProperty("name", channelId);
                entry.addProperty("count", count);
                entries.add(entry);
            });
            JsonObject navigator = new JsonObject();
            navigator.addProperty("name", "channel_id");
            navigator.add("entries", entries);
            JsonObject body = BackendState.searchBody(new JsonArray(), 0);
            body.add("navigators", new JsonArray());
            body.getAsJsonArray("navigators").add(navigator);
            return body;
        });

        // Minutes allotted, recorded so far (completed, and ongoing up to now) and still free for
        // recordings (the allotment less every recording's full length, scheduled ones included).
        backend.route("GET", USAGE, request -> {
            Grant grant = grant(state, request);
            Dvr dvr = dvr(grant.account.accountId);
            long used = 0;
            for (Entry entry : dvr.recordings) {
                used += Math.max(0, Math.min(now(), end(entry)) - start(entry.airing)) / 60;
            }
            JsonObject summary = new JsonObject();
            summary.addProperty("time_alloted", dvr.quotaMinutes);
            summary.addProperty("time_used", used);
            summary.addProperty("time_available", free(dvr));
            return summary;
        });

        backend.route("GET", SERIES, request -> {
            Grant grant = grant(state, request);
            JsonArray list = new JsonArray();
            for (JsonObject rule : dvr(grant.account.accountId).series) {
                list.add(rule.deepCopy());
            }
            JsonObject body = new JsonObject();
            body.add("series_recording", list);
            return body;
        });

        // A series rule on a channel (or on all channels): its airings that have not ended are
        // recorded as they fit the storage; reruns (an episode recorded already) only when allowed.
        backend.route("POST", MANAGE_SERIES, request -> {
            Grant grant = grant(state, request);
            Dvr dvr = dvr(grant.account.accountId);
            String seriesId = request.field("series_id");
            if (seriesId == null || !series.containsKey(seriesId)) {
                throw new ApiError(404, "REC4042", "no series " + seriesId);
            }
            String channelId = request.field("channel_id");
            for (JsonObject rule : dvr.series) {
                if (seriesId.equals(BackendState.text(rule, "series_id")) && BackendState.text(rule, "channel_id").equals(channelId == null ? "" : channelId)) {
                    throw new ApiError(409, "REC4091", "the series is recorded on that channel already");
                }
            }
            JsonObject rule = new JsonObject();
            rule.addProperty("id", "ser-" + nextId++);
            rule.addProperty("profile_id", grant.profileId);
            rule.addProperty("series_id", seriesId);
            rule.addProperty("name", BackendState.text(series.get(seriesId), "title"));
            rule.addProperty("channel_id", channelId);
            rule.addProperty("creation_time", now());
            dvr.series.add(rule);
            applyRule(dvr, rule, request.json(), grant.profileId);
            return seriesBody(rule);
        });

        backend.route("PUT", MANAGE_SERIES, request -> {
            Grant grant = grant(state, request);
            Dvr dvr = dvr(grant.account.accountId);
            String id = request.field("id");
            for (JsonObject rule : dvr.series) {
                if (BackendState.text(rule, "id").equals(id)) {
                    applyRule(dvr, rule, request.json(), grant.profileId);
                    return seriesBody(rule);
                }
            }
            throw new ApiError(404, "REC4043", "no series recording " + id);
        });

        // Stops a series on one channel (or on all without channel_id); its scheduled episodes
        // there are cancelled, what is recorded stays.
        backend.route("DELETE", MANAGE_SERIES, request -> {
            Grant grant = grant(state, request);
            Dvr dvr = dvr(grant.account.accountId);
            String seriesId = request.query.get("series_id");
            String channelId = request.query.get("channel_id");
            boolean found = dvr.series.removeIf(rule -> BackendState.text(rule, "series_id").equals(seriesId)
                    && (channelId == null || channelId.equals(BackendState.text(rule, "channel_id"))));
            if (!found) {
                throw new ApiError(404, "REC4043", "no series recording of " + seriesId);
            }
            dvr.recordings.removeIf(entry -> seriesId.equals(seriesOf(entry.airing)) && start(entry.airing) > now()
                    && (channelId == null || channelId.equals(BackendState.text(entry.airing, "channel_id"))));
            JsonObject body = new JsonObject();
            body.addProperty("series_id", seriesId);
            body.addProperty("status", "cancelled");
            return body;
        });
    }

    /** The token's grant when the path's profile is the token's own profile. */
    private static Grant grant(BackendState state, Request request) throws ApiError {
        Grant grant = state.grant(request.bearer(), Kind.ACCESS);
        if (!grant.profileId.equals(request.param("profile_id"))) {
            throw new ApiError(403, "CORE4031", "the token is for another profile");
        }
        return grant;
    }

    private static boolean matches(Request request, String filter, JsonObject recording, String field) {
        return matches(request, filter, BackendState.text(recording, field));
    }

    private static boolean matches(Request request, String filter, String value) {
        String wanted = request.query.get(filter);
        return wanted == null || wanted.isEmpty() || Arrays.asList(wanted.split(",")).contains(value);
    }

    private static int parsePostRoll(String text, int otherwise) throws ApiError {
        if (text == null || text.isEmpty()) {
            return otherwise;
        }
        try {
            return Math.max(0, Integer.parseInt(text.trim()));
        } catch (NumberFormatException e) {
            throw new ApiError(422, "REC4222", "post_roll_duration is seconds: " + text);
        }
    }

    private void checkQuota(Dvr dvr, long minutes) throws ApiError {
        if (minutes > free(dvr)) {
            throw new ApiError(422, "REC4223", "not enough recording storage left: " + free(dvr) + " of "
                    + dvr.quotaMinutes + " minutes free, " + minutes + " needed");
        }
    }

    private long free(Dvr dvr) {
        long reserved = 0;
        for (Entry entry : dvr.recordings) {
            reserved += minutes(entry);
        }
        return Math.max(0, dvr.quotaMinutes - reserved);
    }

    private Entry find(Dvr dvr, String programId) {
        for (Entry entry : dvr.recordings) {
            if (BackendState.text(entry.airing, "id").equals(programId)) {
                return entry;
            }
        }
        return null;
    }

    /** Sets a rule's options from the body, then records its airings that are not yet recorded. */
    private void applyRule(Dvr dvr, JsonObject rule, JsonObject body, String profileId) throws ApiError {
        boolean reruns = body.has("allow_repeat_recording") && body.get("allow_repeat_recording").getAsBoolean();
        boolean allChannels = body.has("is_series_across_all_channels") && body.get("is_series_across_all_channels").getAsBoolean();
        int postRoll = parsePostRoll(body.has("post_roll_duration") && !body.get("post_roll_duration").isJsonNull()
                ? body.get("post_roll_duration").getAsString() : null, 0);
        rule.addProperty("allow_repeat_recording", reruns);
        rule.addProperty("is_series_across_all_channels", allChannels);
        rule.addProperty("post_roll_duration", String.valueOf(postRoll));
        String seriesId = BackendState.text(rule, "series_id");
        String channelId = BackendState.text(rule, "channel_id");
        List<JsonObject> candidates = new ArrayList<>(airings.values());
        candidates.sort((a, b) -> Long.compare(start(a), start(b)));
        for (JsonObject airing : candidates) {
            if (!seriesId.equals(seriesOf(airing)) || end(airing) <= now() || find(dvr, BackendState.text(airing, "id")) != null
                    || (!allChannels && !channelId.isEmpty() && !channelId.equals(BackendState.text(airing, "channel_id")))) {
                continue;
            }
            if (!reruns && episodeRecorded(dvr, BackendState.text(airing, "episode_id"))) {
                continue;
            }
            Entry entry = new Entry("rec-" + nextId++, profileId, airing, postRoll);
            if (minutes(entry) <= free(dvr)) {
                dvr.recordings.add(entry);
            }
        }
        for (Entry entry : dvr.recordings) {
            if (seriesId.equals(seriesOf(entry.airing)) && start(entry.airing) > now()) {
                entry.postRollSecs = postRoll;
            }
        }
    }

    private boolean episodeRecorded(Dvr dvr, String episodeId) {
        for (Entry entry : dvr.recordings) {
            if (episodeId.equals(BackendState.text(entry.airing, "episode_id"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject seriesBody(JsonObject rule) {
        JsonObject body = new JsonObject();
        body.add("series_recording", rule.deepCopy());
        return body;
    }

    private String seriesOf(JsonObject airing) {
        JsonObject episode = episodes.get(BackendState.text(airing, "episode_id"));
        return episode == null ? "" : BackendState.text(episode, "series_id");
    }

    private long now() {
        return System.currentTimeMillis() / 1000;
    }

    private long start(JsonObject airing) {
        return base + airing.get("start_offset_minutes").getAsLong() * 60;
    }

    private long end(JsonObject airing) {
        return start(airing) + durationMinutes(airing) * 60;
    }

    private long end(Entry entry) {
        return end(entry.airing) + entry.postRollSecs;
    }

    private long minutes(Entry entry) {
        return durationMinutes(entry.airing) + (entry.postRollSecs + 59) / 60;
    }

    private long durationMinutes(JsonObject airing) {
        JsonObject content = airing.has("movie_id") ? movies.get(airing.get("movie_id").getAsString())
                : episodes.get(BackendState.text(airing, "episode_id"));
        return content.get("duration_minutes").getAsLong();
    }

    /** A recording as the app reads it; its status from the clock. */
    private JsonObject render(Entry entry) {
        JsonObject airing = entry.airing;
        JsonObject out = new JsonObject();
        boolean movie = airing.has("movie_id");
        JsonObject content = movie ? movies.get(airing.get("movie_id").getAsString()) : episodes.get(BackendState.text(airing, "episode_id"));
        JsonObject show = movie ? content : series.get(BackendState.text(content, "series_id"));
        out.addProperty("id", entry.id);
        out.addProperty("rec_uid", entry.id);
        out.addProperty("media_id", entry.id);
        out.addProperty("netpvr_shard_id", "1");
        out.addProperty("name", BackendState.text(content, "title"));
        out.addProperty("description", BackendState.text(show, "description"));
        out.addProperty("profile_id", entry.profileId);
        out.addProperty("program_id", BackendState.text(airing, "id"));
        out.addProperty("channel_id", BackendState.text(airing, "channel_id"));
        out.addProperty("backend_channel_id", BackendState.text(airing, "channel_id"));
        JsonElement skus = channelOffers.get(BackendState.text(airing, "channel_id"));
        out.add("sku_id", skus != null ? skus.deepCopy() : new JsonArray());
        out.addProperty("shared_ref_id", BackendState.text(content, "id"));
        if (!movie) {
            out.addProperty("series_id", BackendState.text(show, "id"));
            out.addProperty("series_name", BackendState.text(show, "title"));
        }
        JsonArray category = new JsonArray();
        category.add(movie ? "movies" : "tv");
        out.add("category", category);
        out.add("genre_list", show.has("genres") ? show.get("genres").deepCopy() : new JsonArray());
        out.addProperty("child_protection_rating", BackendState.text(show, "rating"));
        long start = start(airing);
        long end = end(airing);
        out.addProperty("start_time", start);
        out.addProperty("end_time", end);
        out.addProperty("recording_start_time", start);
        out.addProperty("recording_end_time", end + entry.postRollSecs);
        out.addProperty("expiry_time", end + retentionDays * 86400L);
        out.addProperty("post_roll_duration", String.valueOf(entry.postRollSecs));
        long now = now();
        out.addProperty("recording_status", now < start ? "scheduled" : now < end + entry.postRollSecs ? "ongoing" : "completed");
        return out;
    }
}
