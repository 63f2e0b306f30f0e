/*
 * Signs a user in on a TV under Robolectric against the stub backend, picks a profile and tunes a
 * channel, then checks that idle playback gives way to the standby screen, which stops the
 * channel, and that its button plays it again. TvSession keeps the activity in a static field, so
 * signIn must run before current(), click and tune read it.
 */
package com.symerex.client.connect.tv;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.tv.TvPlaybackTest.session;
import static com.symerex.client.connect.tv.TvSession.click;
import static com.symerex.client.connect.tv.TvSession.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.media.session.State;

import e.a.a.a.a.playback.SessionExpiredFragment;
import e.a.a.a.a.f1.profile.DefaultProfilePlaceholderFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import stubs.backend.StubBackend;

/**
 * The television qualifier and the lazily started application let TvSession make the device a TV
 * before the Application starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
@LazyApplication(LazyLoad.ON)
public class TvStandbyTest {

    /**
     * Runs once, before any test of the class, because sign-in and the lineup need the backend.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * Alice's Kids profile has a 5 s standby timer (its extended property standby_timer): a channel
     * left playing without a key for that long gives way to the standby screen, which stops it;
     * "continue watching" plays the channel again.
     */
    @Test
    public void anIdleChannelStopsForTheStandbyScreen() throws Exception {
        TvSession.signIn("alice@example.com", "alice-pass");
        // Waits until the profile chooser is in front, so the Kids entry is clicked there.
        await(() -> current() instanceof DefaultProfilePlaceholderFragment);
        click("Kids");
        TvSession.tune(103);
        // Tuning only types the digits, so the player appears later.
        await(() -> session() != null && session().player != null);
        await(() -> current() instanceof SessionExpiredFragment);
        // The assert repeats the condition, so a failure carries a message.
        assertTrue("no standby screen", current() instanceof SessionExpiredFragment);
        await(() -> session().stateManager.state == State.STOPPED);
        assertEquals("the channel still plays", State.STOPPED, session().stateManager.state);

        // The button is looked up in the standby screen's own view.
        current().getView().findViewById(R.id.session_expired_button).performClick();
        await(() -> session().stateManager.state == State.PLAYING);
        assertEquals("continue watching did not play the channel again", State.PLAYING, session().stateManager.state);
    }
}
