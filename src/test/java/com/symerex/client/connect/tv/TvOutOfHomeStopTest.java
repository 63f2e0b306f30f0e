package com.symerex.client.connect.tv;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.tv.TvPlaybackTest.session;
import static org.junit.Assert.assertEquals;

import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.media.session.State;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
@LazyApplication(LazyLoad.ON)
public class TvOutOfHomeStopTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * Bob watches News One, which allows no playback out of home, when his device leaves the home
     * network: the next load of his profiles (a profile switch, edit or addition makes one) finds
     * him away, and the TV player screen stops the channel.
     */
    @Test
    public void aChannelStopsWhenTheUserLeavesHome() throws Exception {
        TvSession.signIn("bob@example.com", "bob-pass");
        TvSession.tune(101);
        await(() -> session() != null && session().stateManager.state == State.PLAYING);
        StubBackend.leaveHome("bob@example.com");
        ProfileManager.getInstance().loadProfilesCompletable().await();
        await(() -> session().stateManager.state == State.STOPPED);
        assertEquals("the channel plays on out of home", State.STOPPED, session().stateManager.state);
    }
}
