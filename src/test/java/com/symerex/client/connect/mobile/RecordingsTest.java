package com.symerex.client.connect.mobile;

import static org.junit.Assert.assertEquals;
import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.mobile.MobileSession.logInToMain;

import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.mobile.recordings.screens.ManageRecordingsFragment;
import com.symerex.client.connect.mobile.recordings.screens.RecordedFragment;

import app.core.content.ContentSection;
import app.detail.child.PresenterBinding;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class RecordingsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /** The device's Android id, which a device has and Robolectric leaves unset. */
    @Before
    public void setDeviceId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
    }

    @Test
    public void dvrTabListsTheAccountsRecordings() throws Exception {
        MainActivity main = logInToMain("alice@example.com", "alice-pass");
        ((View) main.findViewById(R.id.dvr_tab).getParent()).performClick();
        List<String> recorded = new ArrayList<>();
        await(() -> !recorded(main, recorded).isEmpty());
        assertEquals(List.of("Monday", "The Long Road"), recorded);
    }

    /** The titles the recorded tab lists, section by section. */
    private static List<String> recorded(MainActivity main, List<String> into) {
        into.clear();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ManageRecordingsFragment) {
                for (Fragment tab : fragment.getChildFragmentManager().getFragments()) {
                    if (tab instanceof RecordedFragment && ((RecordedFragment) tab).getSectionHolder() != null) {
                        for (PresenterBinding<?, ?> item : ((RecordedFragment) tab).getSectionHolder().getItems()) {
                            for (ContentData content : ((ContentSection) item.data).items) {
                                into.add(content.title);
                            }
                        }
                    }
                }
            }
        }
        return into;
    }
}
