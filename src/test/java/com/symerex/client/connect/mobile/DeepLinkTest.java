/*
 * Checks that a view link from outside the app resolves, through the manifest's intent filters, to
 * the movie details screen. That screen, built with the link, shows the movie loaded from the stub
 * backend. Its up button starts an intent that also resolves to MainActivity, and handing that
 * intent to the main activity selects the movies tab.
 */
package com.symerex.client.connect.mobile;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.mobile.MobileSession.logInToMain;
import static com.symerex.client.connect.mobile.MobileSession.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.symerex.client.connect.mobile.details.MovieDetailsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.StubBackend;

/** Links opened from outside the app (another app, a notification) reach the screens they name. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    @Test
    public void movieLinkFromOutsideOpensItsDetailsAndGoesOnToTheMoviesTab() throws Exception {
        // The main activity is kept because its package manager resolves the link and, at the end,
        // it receives the up intent.
        MainActivity main = logInToMain("alice@example.com", "alice-pass");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("streamingtv://app/@/show/movie/vod/m-2"));
        // With flags 0, resolution uses the intent filters as declared, and it gives null when no
        // activity takes the link.
        ResolveInfo target = main.getPackageManager().resolveActivity(link, 0);
        assertNotNull("nothing takes the link", target);
        assertEquals(MovieDetailsActivity.class.getName(), target.activityInfo.name);
        // Robolectric records started activities but does not launch them, so the details screen
        // is built here with the link as its intent.
        Activity details = Robolectric.buildActivity(MovieDetailsActivity.class, link).setup().get();
        View screen = details.getWindow().getDecorView();
        // The details load asynchronously, so this waits until the synopsis text appears anywhere
        // in the view tree.
        await(() -> BrowseTest.texts(screen, new ArrayList<>()).contains("One night in a city hospital."));
        List<String> shown = BrowseTest.texts(screen, new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Night Shift", "95 mins", "One night in a city hospital.")));
        // No screen of the app lies beneath a linked screen: its up button opens the movies tab.
        shadowOf(details).clickMenuItem(android.R.id.home);
        // This is the intent the up button started. It is read from the details activity's record
        // of started activities.
        Intent home = nextStarted(details);
        target = details.getPackageManager().resolveActivity(home, 0);
        // A null target gives a null name, so the assertion fails with the link in its message
        // instead of throwing.
        assertEquals(home.getDataString(), MainActivity.class.getName(), target == null ? null : target.activityInfo.name);
        // The intent is handed to the existing main activity by hand. An unknown tab id would make
        // intValue throw.
        main.onNewIntent(home);
        assertEquals(main.tabsComponent.tabIndexById.get("/movies").intValue(), main.viewPager.getCurrentItem());
    }
}
