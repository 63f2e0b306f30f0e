package com.symerex.client.connect.mobile;

import static org.junit.Assert.assertTrue;
import static com.symerex.client.connect.mobile.MobileSession.await;

import android.net.Uri;
import android.support.v4.media.session.MediaSessionCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;
import com.symerex.talsara.MobiTalsaRaProvider;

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
     */
    @Test
    public void aPlayingMovieFetchesItsSeekThumbnails() throws Exception {
        MobilePlaybackFragment fragment = MobilePlaybackTest.playFromDetails();
        MediaSessionCompat.Token token = fragment.mediaSession.getSessionToken();
        Uri atOneMinute = Uri.parse("https://localhost/thumbs/vod/m-1/medium/11.jpeg");
        await(() -> MobiTalsaRaProvider.isActive(token) && Fresco.getImagePipeline().isInDiskCacheSync(atOneMinute)
                && MobiTalsaRaProvider.getInstance().seeks.get(token).positions.contains(60));
        assertTrue("the movie has no seek", MobiTalsaRaProvider.isActive(token));
        assertTrue("not fetched: " + atOneMinute, Fresco.getImagePipeline().isInDiskCacheSync(atOneMinute));
        assertTrue("thumbnail of 1:00 not ready", MobiTalsaRaProvider.getInstance().seeks.get(token).positions.contains(60));
    }
}
