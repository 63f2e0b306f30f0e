package com.symerex.client.connect.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.symerex.client.connect.mobile.MobileSession.await;

import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.symerex.client.connect.core.ui.RangedSeekBar;
import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;
import com.symerex.talsara.MobiTalsaRa;
import com.symerex.talsara.MobiTalsaRaProvider;

import app.talsara.BubbleViewHolder;
import app.util.TimeUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class MobileSeekThumbnailTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * A movie that plays gets its seek (visual seek) from the thumbnail templates fetched at login:
     * it fetches the movie's thumbnails from the backend's thumbnail service, one each 12 s (every
     * other one of the service's 6 s grid: 1.jpeg at 0:00, 11.jpeg at 1:00), ready for the seek bar.
     * A drag of the seek bar (its length the movie's 110 minutes) to about 1:30 shows the bubble over
     * it with the thumbnail of the dragged position and its time; letting go takes the bubble down.
     * (One method: bob's one stream plays one movie in this JVM.)
     */
    @Test
    public void aPlayingMovieFetchesItsSeekThumbnailsAndShowsThemWhileTheSeekBarIsDragged() throws Exception {
        MobilePlaybackFragment fragment = MobilePlaybackTest.playFromDetails();
        MediaSessionCompat.Token token = fragment.mediaSession.getSessionToken();
        Uri atOneMinute = Uri.parse("https://localhost/thumbs/vod/m-1/medium/11.jpeg");
        await(() -> MobiTalsaRaProvider.isActive(token) && Fresco.getImagePipeline().isInDiskCacheSync(atOneMinute)
                && MobiTalsaRaProvider.getInstance().seeks.get(token).positions.contains(60));
        assertTrue("the movie has no seek", MobiTalsaRaProvider.isActive(token));
        assertTrue("not fetched: " + atOneMinute, Fresco.getImagePipeline().isInDiskCacheSync(atOneMinute));
        MobiTalsaRa seek = MobiTalsaRaProvider.getInstance().seeks.get(token);
        assertTrue("thumbnail of 1:00 not ready", seek.positions.contains(60));

        await(() -> seek.positions.contains(120));
        MobilePlayerControlsTest.play(fragment, PlaybackStateCompat.STATE_PLAYING);
        RangedSeekBar bar = fragment.controlsView.seekBar;
        int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        touch(bar, MotionEvent.ACTION_DOWN, width);
        touch(bar, MotionEvent.ACTION_MOVE, width * 90_000f / bar.getMax());
        await(() -> fragment.talsaRaHelper.screenSize != null && fragment.talsaRaHelper.screenSize.bubbleRoot.isShown());
        BubbleViewHolder bubble = fragment.talsaRaHelper.screenSize;
        int seconds = bar.getProgress() / 1000;
        assertEquals("the seek bar does not follow the drag", 90, seconds, 12);
        assertTrue("no bubble over the seek bar", bubble.bubbleRoot.isShown());
        assertEquals("thumbnail shown at " + seconds + " s", seconds / 12 * 12, bubble.currentPosition);
        assertEquals(TimeUtils.formatDuration(bar.getProgress()), bubble.timeText.getText().toString());

        touch(bar, MotionEvent.ACTION_UP, width * 90_000f / bar.getMax());
        await(() -> !bubble.bubbleRoot.isShown());
        assertEquals(View.GONE, bubble.bubbleRoot.getVisibility());
    }

    /** A touch at x pixels into the seek bar's track. */
    private static void touch(View bar, int action, float x) {
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, bar.getPaddingLeft() + x, bar.getHeight() / 2f, 0));
    }
}
