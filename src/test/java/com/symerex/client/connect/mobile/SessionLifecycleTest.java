package com.symerex.client.connect.mobile;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Instrumentation;

import com.symerex.client.connect.mobile.login.LoginActivity;
import com.symerex.client.util.ServerClock;

import java.time.Duration;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import stubs.backend.LoggingRoutes;
import stubs.backend.StubBackend;

/** The user's session (SessionManager), whose id each call to the backend carries. */
@RunWith(RobolectricTestRunner.class)
public class SessionLifecycleTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * Back after an hour away, the app's calls carry the same session id; back after more
     * than a mobile session's length (the client config's 240 minutes), a new session starts and
     * the calls carry its id.
     */
    @Test
    public void sessionEndsAfterItsLengthInTheBackground() throws Exception {
        LoginActivity login = MobileSession.openLogin();
        MobileSession.logIn(login, "bob@example.com", "bob-pass");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, MobileSession.nextStarted(MobileSession.shell)).setup();
        await(() -> StubBackend.sessions().size() == 1);
        List<String> first = StubBackend.sessions();

        // The splash and login screens are finished: the system stops them.
        for (Activity finished : List.of(MobileSession.shell, login)) {
            new Instrumentation().callActivityOnPause(finished);
            new Instrumentation().callActivityOnStop(finished);
        }
        awayFor(main, Duration.ofMinutes(60));
        assertEquals(first, StubBackend.sessions());

        awayFor(main, Duration.ofMinutes(241));
        await(() -> StubBackend.sessions().size() == 2);
        assertEquals(2, StubBackend.sessions().size());
    }

    /**
     * The user leaves the app for the given time, returns to the main screen and stays a minute,
     * over which the app's log entries are uploaded. The JVM's wall clock can't be moved: the
     * app's server clock, which times its sessions, moves with Robolectric's.
     */
    private static void awayFor(ActivityController<MainActivity> main, Duration time) throws InterruptedException {
        main.pause().stop();
        ShadowSystemClock.advanceBy(time);
        ServerClock.getInstance().serverTimeDelta += time.toMillis();
        main.restart().resume();
        int uploaded = LoggingRoutes.received().size();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        await(() -> LoggingRoutes.received().size() > uploaded);
    }
}
