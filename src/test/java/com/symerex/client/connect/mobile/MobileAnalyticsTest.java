/*
 * Collects every analytics event by subscribing to the app's logger before logging in. The test
 * then waits until the screen view of the EULA overlay has arrived and checks the attributes
 * carried by that event and by the launch event. The payload helper returns the first collected
 * event with the given name and, optionally, the given screen name.
 */
package com.symerex.client.connect.mobile;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.mobile.MobileSession.logInToMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import app.core.logging.LogEvent;
import app.core.logging.Logger2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observer;

import stubs.backend.StubBackend;

/** The app's analytics events carry the attributes their logging3.0 templates list. */
@RunWith(RobolectricTestRunner.class)
public class MobileAnalyticsTest {

    /**
     * The backend is started once for the class, and the login below runs against it.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * The event sinks get the launch event with the app's and the device's context, and after
     * login the EULA overlay's screen view with the screen and alice's active profile.
     */
    @Test
    public void launchAndScreenViewEventsCarryTheirPayload() throws Exception {
        // A copy-on-write list, so events added from other threads can be read by the test while
        // it iterates.
        List<LogEvent> events = new CopyOnWriteArrayList<>();
        // Subscribing before login is needed to catch the launch event, which is sent as the app
        // starts.
        Logger2.getInstance().subscribe("test", new Observer<LogEvent>() {
            @Override public void onNext(LogEvent event) { events.add(event); }
            @Override public void onCompleted() { }
            // Logger errors are ignored here; an event that never arrives shows up as a failed
            // assertion instead.
            @Override public void onError(Throwable error) { }
        });
        logInToMain("alice@example.com", "alice-pass");
        // The test waits only for the later event. The launch event is looked up afterwards and
        // checked to be present.
        await(() -> payload(events, "Viewed Screen", "EULA Overlay") != null);
        Map<String, String> launch = payload(events, "App Launch", null);
        assertNotNull("no launch event", launch);
        assertEquals("demo", launch.get("operator"));
        assertEquals("mobile", launch.get("device_type"));
        // The launch event has no screen, so it must not carry a screen name at all.
        assertFalse(launch.containsKey("screen_name"));
        Map<String, String> screen = payload(events, "Viewed Screen", "EULA Overlay");
        assertNotNull("no screen view of the EULA overlay", screen);
        assertEquals("p1", screen.get("profile_id"));
        assertEquals("501", screen.get("dma"));
        assertEquals("mobile", screen.get("device_type"));
    }

    /**
     * This returns the payload of the first match in arrival order. A null screen name matches any
     * screen, so ("App Launch", null) returns the first launch event's payload.
     */
    private static Map<String, String> payload(List<LogEvent> events, String name, String screenName) {
        for (LogEvent event : events) {
            Map<String, String> payload = event.mPayload.mPayloadContainer;
            if (event.mEventName.equals(name) && (screenName == null || screenName.equals(payload.get("screen_name")))) {
                return payload;
            }
        }
        return null;
    }
}
