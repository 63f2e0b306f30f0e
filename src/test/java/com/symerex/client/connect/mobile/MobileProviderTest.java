/*
 * Checks the first start of a multi-provider build under Robolectric. With enable_multi_vid on,
 * the shell activity's first started intent opens the provider selection screen, whose list texts
 * must be exactly the two live providers in order. Tapping the second makes the shell start the
 * login screen, which must show that provider, and the selection screen must finish. The shell is
 * kept in MobileSession.shell, and the started intents are read from it.
 */
package com.symerex.client.connect.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.mobile.login.LoginActivity;
import com.symerex.client.connect.mobile.seltero.SelteRoActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class MobileProviderTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * A build that serves several providers (the feature flag enable_multi_vid) asks for one at
     * its first start: the selection screen lists the backend's live providers only, and the one
     * tapped is kept; the start goes on to the login screen, which names it.
     */
    @Test
    public void firstStartAsksForALiveProviderAndLogsInWithIt() throws Exception {
        // Set before the shell is built, so its first start already sees the flag.
        FeatureFlags.getConfigJson().addProperty("enable_multi_vid", true);
        MobileSession.shell = Robolectric.buildActivity(MainShellActivity.class).setup().get();
        Intent selection = MobileSession.nextStarted(MobileSession.shell);
        assertEquals(Uri.parse("streamingtv://app/seltero"), selection.getData());
        SelteRoActivity screen = Robolectric.buildActivity(SelteRoActivity.class, selection).setup().get();
        List<String> names = new ArrayList<>();
        // Each poll clears the list first, so texts from an earlier poll are not counted twice;
        // the wait ends once any text shows.
        MobileSession.await(() -> {
            names.clear();
            MobileSession.collectTexts(screen.recyclerView, names);
            return !names.isEmpty();
        });
        assertEquals(Arrays.asList("Metro Cable", "Demo TV"), names);

        // Row 1 is Demo TV by the order asserted above; the tap goes to the row's name view.
        screen.recyclerView.getChildAt(1).findViewById(R.id.txt_vid_display_name).performClick();
        // The login screen is started from the shell, not from the selection screen.
        Intent login = MobileSession.nextStarted(MobileSession.shell);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertEquals("Demo TV", ((TextView) loginScreen.findViewById(R.id.login_provider)).getText().toString());
        MobileSession.await(screen::isFinishing);
        assertTrue("the selection screen stayed after the provider's config was loaded", screen.isFinishing());
    }
}
