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

    /**
     * A span of the clock (epoch seconds) as a DASH manifest: its window starts at the span's
     * start, so the player's positions in it are clock times, as a recording's are. Its segments
     * are listed (a timeline), so the player holds the ended window as it is.
     */
    static String clockManifest(long start, long end) {
        String segments = "segment-$Number$.m4s\"><SegmentTimeline><S t=\"0\" d=\"4000\" r=\""
                + ((end - start + 3) / 4 - 1) + "\"/></SegmentTimeline></SegmentTemplate>";
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"dynamic\" minBufferTime=\"PT2S\""
                + " availabilityStartTime=\"" + java.time.Instant.ofEpochSecond(start) + "\""
                + " profiles=\"urn:mpeg:dash:profile:isoff-live:2011\">\n"
                + VIDEO_PERIOD.replace("start=\"PT0S\"", "start=\"PT0S\" duration=\"PT" + (end - start) + "S\"")
                        .replace(" duration=\"4000\"", "").replace("segment-$Number$.m4s\"/>", segments);
    }

    static void register(StubBackend backend) {
        PlaybackRoutes routes = new PlaybackRoutes(backend.state.data());
        BackendState state = backend.state;

        // The player's DASH manifest of a catalogue movie or episode: one video representation, as long as it, and its audio tracks.
        backend.route("GET", "/stream/vod/{content_id}/manifest.mpd", request -> {
            JsonObject movie = routes.onDemand(request.param("content_id"));
            if (movie == null) {
                throw new ApiError(404, "HTTP404", "nothing on demand " + request.param("content_id"));
            }
            long seconds = movie.get("duration_minutes").getAsLong() * 60L;
            // One stereo AAC audio track per language of the movie's audio_languages.
            StringBuilder audio = new StringBuilder();
            if (movie.has("audio_languages")) {
                for (JsonElement language : movie.getAsJsonArray("audio_languages")) {
                    String track = "/stream/audio/" + movie.get("id").getAsString() + "/" + language.getAsString();
                    audio.append("  <AdaptationSet contentType=\"audio\" mimeType=\"audio/mp4\" lang=\"").append(language.getAsString())
                            .append("\">\n   <Representation id=\"a-").append(language.getAsString())
                            .append("\" codecs=\"mp4a.40.2\" bandwidth=\"128000\" audioSamplingRate=\"32000\">\n")
                            .append("    <AudioChannelConfiguration schemeIdUri=\"urn:mpeg:dash:23003:3:audio_channel_configuration:2011\" value=\"2\"/>\n")
                            .append("    <SegmentTemplate timescale=\"1000\" duration=\"4000\" startNumber=\"1\"")
                            .append(" initialization=\"").append(track).append("/init.mp4\" media=\"").append(track).append("/$Number$.m4s\"/>\n")
                            .append("   </Representation>\n  </AdaptationSet>\n");
                }
            }
            return new JsonPrimitive(staticManifest(seconds).replace("  </AdaptationSet>\n", "  </AdaptationSet>\n" + audio));
        });

        // A movie's audio track of a language: fragmented MP4 of silent AAC, 4 s a segment as the manifest says.
        backend.files("/stream/audio/", "audio/mp4", path -> {
            String[] parts = path.split("/");
            JsonObject movie = parts.length == 3 ? routes.find("movies", parts[0]) : null;
            if (movie == null || !movie.has("audio_languages") || !contains(movie.getAsJsonArray("audio_languages"), parts[1])) {
                return null;
            }
            long number = parts[2].matches("[1-9][0-9]{0,8}\\.m4s") ? Long.parseLong(parts[2].replace(".m4s", "")) : 0;
            return parts[2].equals("init.mp4") ? silentAacInit()
                    : number > 0 && (number - 1) * 4 < movie.get("duration_minutes").getAsLong() * 60 ? silentAacSegment(number) : null;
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
                : recorded != null ? find("channels", recorded) : onDemand(contentId);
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

    /** A silent stereo AAC-LC frame (1024 samples). */
    private static final byte[] SILENT_FRAME = {0x21, 0x00, 0x49, (byte) 0x90, 0x02, 0x19, 0x00, 0x23, (byte) 0x80};
    private static final int FRAMES_PER_SEGMENT = 125;

    /** The parts one after another. */
    private static byte[] join(byte[]... parts) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        java.util.Arrays.stream(parts).forEach(out::writeBytes);
        return out.toByteArray();
    }

    /** An MP4 box: its size, type and content. */
    private static byte[] box(String type, byte[]... parts) {
        byte[] content = join(parts);
        return join(ints(8 + content.length), type.getBytes(java.nio.charset.StandardCharsets.US_ASCII), content);
    }

    /** Big-endian ints (a full box's version and flags are its first). */
    private static byte[] ints(int... values) {
        java.nio.ByteBuffer buffer = java.nio.ByteBuffer.allocate(4 * values.length);
        java.util.Arrays.stream(values).forEach(buffer::putInt);
        return buffer.array();
    }

    /** The initialization segment: one AAC track (id 1, timescale 32000) in a fragmented MP4. */
    static byte[] silentAacInit() {
        int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        // The ES descriptor: AAC (0x40), audio stream, and the AudioSpecificConfig of AAC-LC, 32 kHz, stereo (0x12 0x90).
        byte[] esds = {0, 0, 0, 0, 0x03, 25, 0, 0, 0, 0x04, 17, 0x40, 0x15, 0, 0, 0, 0, 0, (byte) 0xFA, 0, 0, 0, (byte) 0xFA, 0, 0x05, 2, 0x12, (byte) 0x90, 0x06, 1, 2};
        byte[] stbl = box("stbl", box("stsd", ints(0, 1), box("mp4a", ints(0, 1, 0, 0, 0x00020010, 0, 32000 << 16), box("esds", esds))),
                box("stts", ints(0, 0)), box("stsc", ints(0, 0)), box("stsz", ints(0, 0, 0)), box("stco", ints(0, 0)));
        byte[] minf = box("minf", box("smhd", ints(0, 0)), box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))), stbl);
        byte[] mdia = box("mdia", box("mdhd", ints(0, 0, 0, 32000, 0, 0x55C40000)), box("hdlr", ints(0, 0, 0x736f756e, 0, 0, 0), new byte[1]), minf);
        byte[] tkhd = box("tkhd", ints(3, 0, 0, 1, 0, 0, 0, 0, 0, 0x01000000), ints(matrix), ints(0, 0));
        return join(box("ftyp", ints(0x69736f36, 0, 0x69736f36, 0x64617368)), // iso6, iso6 dash
                box("moov", box("mvhd", ints(0, 0, 0, 1000, 0, 0x10000, 0x01000000, 0, 0), ints(matrix), ints(0, 0, 0, 0, 0, 0, 2)),
                        box("trak", tkhd, mdia), box("mvex", box("trex", ints(0, 1, 1, 0, 0, 0)))));
    }

    /** Media segment number (from 1): 125 silent frames of 1024 samples, 4 s at 32 kHz. */
    static byte[] silentAacSegment(long number) {
        long start = (number - 1) * FRAMES_PER_SEGMENT * 1024;
        // tfhd: the moof is the base, a default duration and size; trun: the count and the data offset, set below.
        byte[] traf = box("traf", box("tfhd", ints(0x020018, 1, 1024, SILENT_FRAME.length)),
                box("tfdt", ints(0x01000000, (int) (start >>> 32), (int) start)), box("trun", ints(1, FRAMES_PER_SEGMENT, 0)));
        byte[] moof = box("moof", box("mfhd", ints(0, (int) number)), traf);
        java.nio.ByteBuffer.wrap(moof).putInt(moof.length - 4, moof.length + 8);
        byte[][] frames = new byte[FRAMES_PER_SEGMENT][];
        java.util.Arrays.fill(frames, SILENT_FRAME);
        return join(moof, box("mdat", frames));
    }

    /** Ends the streams whose heartbeat is overdue. */
    private void expire() {
        long now = System.currentTimeMillis();
        streams.values().removeIf(stream -> now - stream.lastSeen > 2 * keepAliveMs);
    }

    /** The catalogue's movie or episode of that id. */
    private JsonObject onDemand(String id) {
        JsonObject movie = find("movies", id);
        return movie != null ? movie : find("episodes", id);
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
