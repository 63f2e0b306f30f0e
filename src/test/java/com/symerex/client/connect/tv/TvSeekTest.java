/*
 * Checks fast-forward in the playback controls of a movie started from the recents row. A single
 * key tap followed by OK must move the movie 12 to 14 s ahead. A held key, simulated as ten
 * repeating down events 100 ms apart, must move it at least 60 s beyond that.
 */
package com.symerex.client.connect.tv;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.tv.TvPlaybackTest.session;
import static com.symerex.client.connect.tv.TvSession.current;
import static com.symerex.client.connect.tv.TvSession.press;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;

import e.a.a.a.a.playback.PlaybackOverlayFragment;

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
public class TvSeekTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * During The Long Road, a tap of the fast-forward key in the controls moves the movie one 12 s
     * step on; holding the key repeats the steps, growing, so it moves minutes on. OK plays on
     * from where the seek bar was moved to.
     */
    @Test
    public void fastForwardStepsAndHeldKeyRepeats() throws Exception {
        TvPlaybackTest.playFromRecents();
        // Waits for play to resume from 3000 s and for the menu to hide, so that ENTER opens the
        // controls rather than acting on the menu.
        await(() -> session().player.getPosition() >= 3000 && current().isHidden());
        press(KeyEvent.KEYCODE_ENTER);
        await(() -> current() instanceof PlaybackOverlayFragment);

        long before = session().player.getPosition();
        press(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        press(KeyEvent.KEYCODE_ENTER);
        await(() -> session().player.getPosition() >= before + 12);
        long stepped = session().player.getPosition();
        // The upper bound of 14 allows up to 2 s of playback between reading the position and this
        // check.
        assertTrue(before + " s, after a tap " + stepped + " s", stepped >= before + 12 && stepped <= before + 14);

        press(KeyEvent.KEYCODE_ENTER);
        await(() -> current() instanceof PlaybackOverlayFragment);
        // Every down event shares this down time and carries its repeat count, 0 to 9, so the app
        // sees one held press. Idling the main looper 100 ms each time advances the clock by about
        // a second in all.
        long down = SystemClock.uptimeMillis();
        for (int repeat = 0; repeat < 10; repeat++) {
            TvSession.tv.dispatchKeyEvent(new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, repeat));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The up event ends the hold before OK commits the seek.
        TvSession.tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD));
        press(KeyEvent.KEYCODE_ENTER);
        await(() -> session().player.getPosition() >= stepped + 60);
        assertTrue(stepped + " s, after holding " + session().player.getPosition() + " s",
                session().player.getPosition() >= stepped + 60);
    }
}
