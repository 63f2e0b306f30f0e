package com.symerex.client.connect.mobile;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.mobile.MobileSession.logInToMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.TextView;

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

    /** The usage summary fails once with a 503: the retry policy calls it again and the DVR screen shows alice's storage. */
    @Test
    public void callFailingWith5xxIsRetried() throws Exception {
        StubBackend.failNext("usage_summary.json", 1);
        MainActivity main = logInToMain("alice@example.com", "alice-pass");
        ((View) main.findViewById(R.id.dvr_tab).getParent()).performClick();
        String fiveHours = main.getString(R.string.recording_hour_allotted, "5");
        TextView[] allotted = new TextView[1];
        await(() -> (allotted[0] = main.findViewById(R.id.recording_meter_unit_hours_allotted)) != null
                && fiveHours.contentEquals(allotted[0].getText()));
        assertEquals(fiveHours, allotted[0].getText().toString());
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
