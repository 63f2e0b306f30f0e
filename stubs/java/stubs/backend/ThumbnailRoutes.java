/*
 * Stands in for the backend's seek-thumbnail service: the address template of a media type's
 * thumbnails from a list (CoreAPI getThumbnailTemplate), and the thumbnails themselves, small
 * placeholder JPEGs this class draws (one solid colour each, its shade stepping with the
 * thumbnail's number), one each interval_seconds of a catalogue title's duration, or of a
 * channel's air. The templates, interval and qualities are the data file's "thumbnails".
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import stubs.backend.StubBackend.ApiError;

final class ThumbnailRoutes {
    /** A thumbnail's path under /thumbs/: media type, media id, quality, N.jpeg. */
    private static final Pattern FILE = Pattern.compile("(live|vod)/([^/]+)/([^/]+)/([1-9][0-9]*)\\.jpeg");

    private ThumbnailRoutes() {
    }

    static void register(StubBackend backend) {
        JsonObject data = backend.state.data();
        JsonObject service = data.getAsJsonObject("thumbnails");
        JsonObject catalog = data.getAsJsonObject("catalog");
        int interval = service.get("interval_seconds").getAsInt();

        backend.route("GET", "/core/v5/thumbnails/{carrierproductversion}/{list_name}.json", request -> {
            JsonObject list = service.getAsJsonObject("lists").getAsJsonObject(request.param("list_name"));
            String type = request.query.get("media_type");
            if (list == null || type == null || !list.has(type)) {
                throw new ApiError(404, "THM4040", "no " + type + " template in list " + request.param("list_name"));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("url_template", list.get(type).getAsString());
            return answer;
        });

        backend.files("/thumbs/", "image/jpeg", path -> {
            Matcher m = FILE.matcher(path);
            if (!m.matches() || !service.getAsJsonArray("qualities").contains(new com.google.gson.JsonPrimitive(m.group(3)))) {
                return null;
            }
            long number = Long.parseLong(m.group(4));
            JsonObject title = find(catalog, m.group(1).equals("live") ? new String[]{"channels"} : new String[]{"movies", "episodes"}, m.group(2));
            if (title == null || (title.has("duration_minutes") && (number - 1) * interval > title.get("duration_minutes").getAsLong() * 60)) {
                return null;
            }
            return jpeg(number);
        });
    }

    private static JsonObject find(JsonObject catalog, String[] kinds, String id) {
        for (String kind : kinds) {
            for (JsonElement title : catalog.getAsJsonArray(kind)) {
                if (id.equals(title.getAsJsonObject().get("id").getAsString())) {
                    return title.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** A 160x90 JPEG of one colour, its shade stepping with the number. */
    static byte[] jpeg(long number) {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((number % 12) / 12f, 0.6f, 0.7f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpeg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
