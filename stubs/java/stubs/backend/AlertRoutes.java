/*
 * Stands in for the backend's emergency alert (EAS) service: the alert in force for a region, as
 * the app's EAS interface (Alert: alert_id, message, audio_url) polls it by region_id. The alerts
 * come from the data file's "eas_alerts" key, each with its region, its id and the minutes (from
 * the backend's start) between which it is in force. Each alert's audio_url is served as a WAV
 * file the backend makes: one second of the attention signal (853 Hz and 960 Hz together).
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import stubs.backend.StubBackend.ApiError;

final class AlertRoutes {
    private AlertRoutes() {
    }

    static void register(StubBackend backend) {
        JsonObject regions = backend.state.data().getAsJsonObject("eas_alerts").getAsJsonObject("regions");
        long start = System.currentTimeMillis();

        // The latest-issued alert of the region that is in force now; none is a 404.
        backend.route("GET", "/core/v5/eas/{carrierproductversion}/alerts.json", request -> {
            String region = request.query.get("region_id");
            if (region == null || region.isEmpty()) {
                throw new ApiError(400, "EAS4001", "region_id is required");
            }
            double minutes = (System.currentTimeMillis() - start) / 60000.0;
            JsonObject found = null;
            JsonElement alerts = regions.get(region);
            if (alerts != null) {
                for (JsonElement element : alerts.getAsJsonArray()) {
                    JsonObject alert = element.getAsJsonObject();
                    boolean inForce = alert.get("issued_minutes").getAsDouble() <= minutes
                            && minutes < alert.get("expires_minutes").getAsDouble();
                    if (inForce && (found == null
                            || alert.get("issued_minutes").getAsDouble() > found.get("issued_minutes").getAsDouble())) {
                        found = alert;
                    }
                }
            }
            if (found == null) {
                throw new ApiError(404, "EAS4040", "no alert in force for region " + region);
            }
            JsonObject body = new JsonObject();
            for (String name : new String[]{"alert_id", "message", "audio_url"}) {
                body.add(name, found.get(name));
            }
            return body;
        });

        // The audio of an alert of any region, at the path its audio_url gives.
        backend.files("/eas/audio/", "audio/wav", name -> {
            for (String region : regions.keySet()) {
                for (JsonElement alert : regions.getAsJsonArray(region)) {
                    if (("/eas/audio/" + name).equals(alert.getAsJsonObject().get("audio_url").getAsString())) {
                        return attentionSignal(8000, 1);
                    }
                }
            }
            return null;
        });
    }

    /** A WAV file (PCM, 16 bits, mono) of the two attention tones for the given seconds. */
    static byte[] attentionSignal(int rate, int seconds) {
        int samples = rate * seconds;
        ByteBuffer wav = ByteBuffer.allocate(44 + 2 * samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 2 * samples)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(2 * rate)
                .putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(2 * samples);
        for (int i = 0; i < samples; i++) {
            double t = (double) i / rate;
            wav.putShort((short) (8000 * (Math.sin(2 * Math.PI * 853 * t) + Math.sin(2 * Math.PI * 960 * t))));
        }
        return wav.array();
    }
}
