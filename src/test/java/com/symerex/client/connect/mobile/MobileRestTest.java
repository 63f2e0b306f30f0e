package com.symerex.client.connect.mobile;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.mobile.MobileSession.logInToMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;

import com.itv.tv.platform.R;
import com.symerex.client.auth.AuthController;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.mobile.recordings.screens.ManageRecordingsFragment;
import com.symerex.client.connect.mobile.recordings.screens.RecordedFragment;

import androidx.fragment.app.Fragment;

import app.core.content.ContentSection;
import app.detail.child.PresenterBinding;
import app.di.AppComponent2;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.StubBackend;

/** The REST client's behaviour on the backend's refusals, seen on a screen's data. */
@RunWith(RobolectricTestRunner.class)
public class MobileRestTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * The backend expires alice's access token early: the DVR tab's call gets a 401, the app
     * refreshes its tokens at the identity service and the retried call lists her recordings.
     */
    @Test
    public void expiredAccessTokenIsRefreshedAndTheCallRetried() throws Exception {
        MainActivity main = logInToMain("alice@example.com", "alice-pass");
        AuthController auth = ((AppComponent2.ApiComponent) AppManager.dependencies).getLoginController().getAuthController();
        String expired = auth.getAccessToken();
        StubBackend.expireAccessTokens("alice@example.com");
        ((View) main.findViewById(R.id.dvr_tab).getParent()).performClick();
        await(() -> !recorded(main).isEmpty());
        assertEquals(List.of("Monday", "The Long Road"), recorded(main));
        assertNotEquals(expired, auth.getAccessToken());
    }

    /** The titles the DVR screen's recorded tab lists. */
    private static List<String> recorded(MainActivity main) {
        List<String> titles = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            for (Fragment tab : fragment instanceof ManageRecordingsFragment ? fragment.getChildFragmentManager().getFragments() : List.<Fragment>of()) {
                if (tab instanceof RecordedFragment && ((RecordedFragment) tab).getSectionHolder() != null) {
                    for (PresenterBinding<?, ?> item : ((RecordedFragment) tab).getSectionHolder().getItems()) {
                        ((ContentSection) item.data).items.forEach(content -> titles.add(content.title));
                    }
                }
            }
        }
        return titles;
    }
}
