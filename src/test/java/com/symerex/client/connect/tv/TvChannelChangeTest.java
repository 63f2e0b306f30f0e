package com.symerex.client.connect.tv;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.tv.TvSession.current;
import static com.symerex.client.connect.tv.TvSession.press;
import static com.symerex.client.connect.tv.TvSession.shows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.symerex.client.connect.core.AppManager;

import app.guide.ui.ContentUtils;
import app.playback.MediaSessionHolder;
import app.playback.session.MediaSessionController;
import e.a.a.a.a.playback.ChannelChangeHelper;

import java.time.Duration;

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
public class TvChannelChangeTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * Bob watches News One (101) and presses channel up: Sports Two (102) is offered only in the
     * Sports Pack, which he does not hold, so the zap skips it and Kids Three (103, free) plays.
     */
    @Test
    public void channelUpSkipsAChannelNotHeld() throws Exception {
        TvSession.signIn("bob@example.com", "bob-pass");
        LoginStatusChangeController status = TvSession.tv.controller.loginStatusChangeController;
        // Channel up looks for a channel whose offers bob holds: it waits for them to be known.
        await(() -> status.hasSelectedProfile()
                && ContentUtils.isPurchased(AppManager.coreController.getGuideRepository().getChannelByNumber(103)));
        TvSession.type(101);
        // The channel keys zap only while the menu is hidden, as it is once the channel plays.
        await(() -> playing("ch-101") && shows("News One") && current().isHidden());
        assertTrue("News One does not play", playing("ch-101"));
        press(KeyEvent.KEYCODE_CHANNEL_UP);
        // The zap plays once no other key follows for 200 ms: the main looper's clock moves on.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return playing("ch-103") && shows("Kids Three");
        });
        // What the zap started from, for a failure: the screen, the channel search and the session.
        ChannelChangeHelper helper = current().channelChangeHelper;
        assertTrue("channel up did not land on Kids Three: " + session().player.streamUrl + "; screen " + current()
                + ", search from " + (helper != null && helper.getChannel() != null ? helper.getChannel().channelId : null)
                + ", " + session().mediaController.getPlaybackState(), playing("ch-103"));
    }

    private static boolean playing(String channelId) {
        return session() != null && session().player != null && session().player.streamUrl.contains(channelId);
    }

    private static MediaSessionController session() {
        return MediaSessionHolder.getInstance().controller;
    }
}
