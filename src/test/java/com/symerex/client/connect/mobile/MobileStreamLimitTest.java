/*
 * Checks that the app refuses playback when the account's single stream is already taken. The test
 * first calls the stub backend over HTTPS as a second device would: it gets a token for bob and
 * starts a play with it. Then it opens playback from the details screen in the app and waits for
 * the media session to report an error. The error's extras must carry status 409 and a diagnostic
 * code, and the session must have no player.
 */
package com.symerex.client.connect.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.symerex.client.connect.mobile.MobileSession.await;

import android.support.v4.media.session.PlaybackStateCompat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.StubBackend;

/** A class of its own: its JVM's backend starts with no stream running for bob. */
@RunWith(RobolectricTestRunner.class)
public class MobileStreamLimitTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    @Test
    public void refusesPlayWhileAnotherDeviceHoldsTheAccountsOnlyStream() throws Exception {
        // The other device's play has to be registered before the app asks to play; if the order
        // were reversed, the app would take the free stream and no refusal would come.
        holdBobsStreamOnAnotherDevice();

        MobilePlaybackFragment fragment = MobilePlaybackTest.playFromDetails();
        // The media session publishes the stream manager's refusal as its error.
        await(() -> fragment.session.mediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_ERROR);
        // await gives up after 20 seconds without failing, so the state is read again here and its
        // toString becomes the message if the error never came.
        PlaybackStateCompat error = fragment.session.mediaController.getPlaybackState();
        assertEquals(error.toString(), PlaybackStateCompat.STATE_ERROR, error.getState());
        // The extras carry the refusal's status as a long under "ERRORCODE"; 409 is HTTP's
        // Conflict status.
        assertEquals(409L, error.getExtras().getLong("ERRORCODE"));
        String diagnostic = error.getExtras().getString("DIAGNOSTIC_CODE");
        // The check only asks that the code appear somewhere in the diagnostic string, not that it
        // be the whole string.
        assertTrue(diagnostic, diagnostic.contains("STRM-006-409"));
        // A refused play must leave the session without a player, so no playback object outlives
        // the error.
        assertNull("a refused stream got a player", fragment.session.player);
    }

    /** Bob's other device logs in and plays a movie: his account may run one stream. */
    public static void holdBobsStreamOnAnotherDevice() throws Exception {
        // A password grant for bob; the answer's access_token is read out and passed as the bearer
        // of the play call below.
        String token = post("/identity/v5/auth/carrier/phone/1/token.json", null,
                "{\"grant_type\":\"password\",\"username\":\"bob@example.com\",\"password\":\"bob-pass\"}").get("access_token").getAsString();
        // The session id and the path's device segment differ from anything the app sends, so the
        // backend counts this as another device's stream.
        post("/core/v5/stream/carrier/phone/1/profiles/p3/streams/other-device/play.json?media_type=vod", token,
                "{\"session_id\":\"other-player\",\"content_id\":\"m-1\"}");
    }

    /** A call to the backend as another device makes it; its JSON answer. */
    private static JsonObject post(String path, String bearer, String body) throws Exception {
        // The URL is built on localhost with the stub's port; the https connection is used through
        // its HttpURLConnection supertype.
        HttpURLConnection connection = (HttpURLConnection) new URL("https://localhost:" + StubBackend.port() + path).openConnection();
        connection.setRequestMethod("POST");
        // Without setDoOutput(true), getOutputStream below throws a ProtocolException and no body
        // can be sent.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        if (bearer != null) {
            connection.setRequestProperty("Authorization", "Bearer " + bearer);
        }
        // Try-with-resources closes the stream, which finishes the body before the response is
        // read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request if needed and waits for the answer; the path is the
        // message, so a failing call names itself.
        assertEquals(path, 200, connection.getResponseCode());
        // The whole body is read as UTF-8 text; getAsJsonObject throws if the answer is not a JSON
        // object.
        return JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
