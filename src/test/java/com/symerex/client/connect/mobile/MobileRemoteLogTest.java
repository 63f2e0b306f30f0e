package com.symerex.client.connect.mobile;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.mobile.MobileSession.logInToMain;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import stubs.backend.LoggingRoutes;
import stubs.backend.StubBackend;

/** The app's log entries reach the logging service, as its remote logging config asks. */
@RunWith(RobolectricTestRunner.class)
public class MobileRemoteLogTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * After login, once the flush interval passes, the logging service holds the app's entries:
     * the EULA overlay's screen view, and from then on only entries at the remote logging
     * config's level (info) or above, none of its excluded tags.
     */
    @Test
    public void logsAreUploadedAtTheConfiguredLevel() throws Exception {
        logInToMain("alice@example.com", "alice-pass");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
        await(() -> eulaShown(LoggingRoutes.received()) >= 0);
        List<JsonObject> received = LoggingRoutes.received();
        int shown = eulaShown(received);
        assertTrue("no screen view uploaded", shown >= 0);
        for (JsonObject entry : received.subList(shown, received.size())) {
            assertTrue(entry.toString(), List.of("info", "warning", "error").contains(entry.get("level").getAsString()));
            assertNotEquals("ServerClock", entry.get("tag").getAsString());
        }
    }

    private static int eulaShown(List<JsonObject> received) {
        for (int i = 0; i < received.size(); i++) {
            if (received.get(i).get("message").getAsString().endsWith("Screen View: EULA Overlay")) {
                return i;
            }
        }
        return -1;
    }
}
