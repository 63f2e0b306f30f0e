package com.symerex.client.connect.mobile;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.mobile.MobileSession.logInToMain;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ly.count.android.sdk.Countly;

import stubs.backend.CountlyRoutes;
import stubs.backend.StubBackend;

/** The app's analytics events reach the Countly server through the Countly SDK. */
@RunWith(RobolectricTestRunner.class)
public class MobileCountlyTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * After the app starts and alice logs in, the Countly server holds the launch event from this
     * device, once the SDK's send timer (60 s of real time) has gone off.
     */
    @Test
    public void launchEventReachesCountly() throws Exception {
        logInToMain("alice@example.com", "alice-pass");
        String deviceId = Countly.sharedInstance().isInitialized() ? Countly.sharedInstance().deviceId().getID() : null;
        long end = System.currentTimeMillis() + 90_000;
        while (!received(deviceId, "App Launch") && System.currentTimeMillis() < end) {
            await(() -> received(deviceId, "App Launch"));
        }
        assertTrue("no launch event from device " + deviceId + " at the Countly server: " + CountlyRoutes.received(),
                received(deviceId, "App Launch"));
    }

    private static boolean received(String deviceId, String eventKey) {
        for (JsonObject request : CountlyRoutes.received()) {
            if (request.get("device_id").getAsString().equals(deviceId) && request.has("events")) {
                for (JsonElement event : request.getAsJsonArray("events")) {
                    if (event.getAsJsonObject().get("key").getAsString().equals(eventKey)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
