/*
 * Stands in for the backend's stream manager (StreamManagerServiceApi's play, heartbeat and stop
 * actions), which lets an account stream only
 * the catalogue items of its packages and counts its concurrent streams against its limit. A
 * stream is one player of one device (the app's session id in the path, the player's session id
 * in the body); one not kept alive by a heartbeat within twice its keep-alive time is over. Data:
 * the "catalog" and "playback" keys of backend-data.json. Refusals carry the STRMGR codes the
 * app's StreamErrorMapper tells apart.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendState.Grant;
import stubs.backend.BackendState.Kind;
import stubs.backend.StubBackend.ApiError;
import stubs.backend.StubBackend.Request;

final class PlaybackRoutes {
    static final String STREAM = "/core/v5/stream/{carrierproductversion}/profiles/{profile_id}/streams/{stream_sid}/{action}.json";

    /** A running stream. */
    static final class Stream {
        final String accountId;
        final String contentId;
        long lastSeen;

        Stream(String accountId, String contentId) {
            this.accountId = accountId;
            this.contentId = contentId;
        }
    }

    private final JsonObject catalog;
    private final JsonObject playback;
    private final long keepAliveMs;
    private final Map<String, Stream> streams = new LinkedHashMap<>();

    private PlaybackRoutes(JsonObject data) {
        catalog = data.getAsJsonObject("catalog");
        playback = data.getAsJsonObject("playback");
        keepAliveMs = playback.get("keep_alive_secs").getAsLong() * 1000L;
    }

    // The one period of the DASH manifests below: one video representation.
    private static final String VIDEO_PERIOD = " <Period id=\"0\" start=\"PT0S\">\n"
            + "  <AdaptationSet contentType=\"video\" mimeType=\"video/mp4\">\n"
            + "   <Representation id=\"v0\" codecs=\"avc1.42c01e\" bandwidth=\"500000\" width=\"640\" height=\"360\">\n"
            + "    <SegmentTemplate timescale=\"1000\" duration=\"4000\" startNumber=\"1\""
            + " initialization=\"init.mp4\" media=\"segment-$Number$.m4s\"/>\n"
            + "   </Representation>\n  </AdaptationSet>\n </Period>\n</MPD>\n";

    /** A static DASH manifest of the given length: one video representation. */
    static String staticManifest(long seconds) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\" minBufferTime=\"PT2S\""
                + " mediaPresentationDuration=\"PT" + seconds + "S\" profiles=\"urn:mpeg:dash:profile:isoff-live:2011\">\n"
                + VIDEO_PERIOD;
    }

    static void register(StubBackend backend) {
        PlaybackRoutes routes = new PlaybackRoutes(backend.state.data());
        BackendState state = backend.state;

        // The player's DASH manifest of a catalogue movie: one video representation, as long as the movie, and its audio tracks.
        backend.route("GET", "/stream/vod/{content_id}/manifest.mpd", request -> {
            JsonObject movie = routes.find("movies", request.param("content_id"));
            if (movie == null) {
                throw new ApiError(404, "HTTP404", "no movie " + request.param("content_id"));
            }
            long seconds = movie.get("duration_minutes").getAsLong() * 60L;
            // One stereo AAC audio track per language of the movie's audio_languages.
            StringBuilder audio = new StringBuilder();
            if (movie.has("audio_languages")) {
                for (JsonElement language : movie.getAsJsonArray("audio_languages")) {
                    audio.append("  <AdaptationSet contentType=\"audio\" mimeType=\"audio/mp4\" lang=\"").append(language.getAsString())
                            .append("\">\n   <Representation id=\"a-").append(language.getAsString())
                            .append("\" codecs=\"mp4a.40.2\" bandwidth=\"128000\" audioSamplingRate=\"48000\">\n")
                            .append("    <AudioChannelConfiguration schemeIdUri=\"urn:mpeg:dash:23003:3:audio_channel_configuration:2011\" value=\"2\"/>\n")
                            .append("    <SegmentTemplate timescale=\"1000\" duration=\"4000\" startNumber=\"1\"")
                            .append(" initialization=\"init-$RepresentationID$.mp4\" media=\"segment-$RepresentationID$-$Number$.m4s\"/>\n")
                            .append("   </Representation>\n  </AdaptationSet>\n");
                }
            }
            return new JsonPrimitive(staticManifest(seconds).replace("  </AdaptationSet>\n", "  </AdaptationSet>\n" + audio));
        });

        // The live DASH manifest of a catalogue channel: one video representation, running since the backend started.
        String started = java.time.Instant.ofEpochSecond(System.currentTimeMillis() / 1000).toString();
        backend.route("GET", "/stream/live/{channel_id}/manifest.mpd", request -> {
            if (routes.find("channels", request.param("channel_id")) == null) {
                throw new ApiError(404, "HTTP404", "no channel " + request.param("channel_id"));
            }
            return new JsonPrimitive("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"dynamic\" minBufferTime=\"PT2S\""
                    + " availabilityStartTime=\"" + started + "\" minimumUpdatePeriod=\"PT60S\" timeShiftBufferDepth=\"PT2H\""
                    + " profiles=\"urn:mpeg:dash:profile:isoff-live:2011\">\n"
                    + VIDEO_PERIOD);
        });

        backend.route("POST", STREAM, request -> {
            Grant grant;
            try {
                grant = state.grant(request.bearer(), Kind.ACCESS);
            } catch (ApiError e) {
                throw new ApiError(401, "STRMGR401", e.getMessage());
            }
            if (!grant.profileId.equals(request.param("profile_id"))) {
                throw new ApiError(403, "STRMGR403", "the token is for another profile");
            }
            String key = request.param("stream_sid") + " " + request.field("session_id");
            switch (request.param("action")) {
                case "play":
                    routes.play(grant.account.accountId, key, request, backend.recordings);
                    break;
                case "heartbeat":
                    Stream stream = routes.streams.get(key);
                    routes.expire();
                    if (stream == null || !routes.streams.containsKey(key)) {
                        throw new ApiError(412, "STRMGR412", "the stream is not running");
                    }
                    stream.lastSeen = System.currentTimeMillis();
                    break;
                case "stop":
                    routes.streams.remove(key);
                    break;
                default:
                    throw new ApiError(400, "STRMGR400", "unknown stream action " + request.param("action"));
            }
            JsonObject body = new JsonObject();
            body.addProperty("keep_alive_time", routes.keepAliveMs);
            JsonObject signing = new JsonObject();
            signing.addProperty("key", "key-" + grant.account.accountId);
            body.add("url_signing", signing);
            return body;
        });
    }

    /** Starts (or restarts) a stream of a catalogue item the account's packages hold, within its limit. */
    private void play(String accountId, String key, Request request, RecordingRoutes recordings) throws ApiError {
        String mediaType = request.query.get("media_type");
        String contentId = request.field("content_id");
        // A recording streams as the channel it was recorded from, when it is one of the account's.
        String recorded = "recording".equals(mediaType) ? recordings.recordedChannel(accountId, contentId) : null;
        JsonObject item = "channel".equals(mediaType) ? find("channels", contentId)
                : recorded != null ? find("channels", recorded) : find("movies", contentId);
        if (item == null) {
            throw new ApiError(403, "STRMGR403", "no " + mediaType + " " + contentId + " to stream");
        }
        JsonObject account = playback.getAsJsonObject("accounts").getAsJsonObject(accountId);
        String itemPackage = item.has("package") ? item.get("package").getAsString() : "basic";
        if (account == null || !contains(account.getAsJsonArray("packages"), itemPackage)) {
            throw new ApiError(403, "STRMGR403", "the account's packages do not hold " + contentId);
        }
        expire();
        int limit = account.get("max_streams").getAsInt();
        List<String> running = new ArrayList<>();
        for (Map.Entry<String, Stream> entry : streams.entrySet()) {
            if (entry.getValue().accountId.equals(accountId) && !entry.getKey().equals(key)) {
                running.add(entry.getKey());
            }
        }
        if (running.size() >= limit) {
            throw new ApiError(409, "STRMGR409", "the account already plays its " + limit + " concurrent streams");
        }
        Stream stream = new Stream(accountId, contentId);
        stream.lastSeen = System.currentTimeMillis();
        streams.put(key, stream);
    }

    /** Ends the streams whose heartbeat is overdue. */
    private void expire() {
        long now = System.currentTimeMillis();
        streams.values().removeIf(stream -> now - stream.lastSeen > 2 * keepAliveMs);
    }

    private JsonObject find(String kind, String id) {
        for (JsonElement element : catalog.getAsJsonArray(kind)) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }
}
