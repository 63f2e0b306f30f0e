package com.symerex.client.connect.tv;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.tv.TvPlaybackTest.session;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.itv.tv.platform.R;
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
public class TvStartOverHintTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * Bob types 101: City Desk, on air on News One, may start over, so the start-over hint shows
     * over the channel; its button plays the channel again from the programme's start.
     */
    @Test
    public void theStartOverHintPlaysTheProgrammeFromItsStart() throws Exception {
        StubBackend.allowStartOver("a-2");
        TvSession.signIn("bob@example.com", "bob-pass");
        TvSession.tune(101);
        await(() -> session() != null && session().stateManager.state == State.PLAYING);
        View hint = TvSession.tv.controller.snackBar;
        await(() -> hint.getVisibility() == View.VISIBLE);
        assertEquals("no start-over hint", View.VISIBLE, hint.getVisibility());
        assertEquals("not at the live edge", 0, session().player.playbackInfo.getPosition());

        hint.findViewById(R.id.snack_bar_button).performClick();
        long start = session().sessionModel.programItem.programData.start_time;
        // The player starts at the programme's start (absolute seconds); at the live edge it is 0.
        await(() -> session().player != null && session().player.playbackInfo.getPosition() == start);
        assertEquals("not started over", start, session().player.playbackInfo.getPosition());
    }
}
