package com.symerex.client.connect.mobile;

import static org.junit.Assert.assertEquals;

import com.symerex.client.connect.core.util.clientconfig.ClientConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class MobileClientConfigTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * The program's start loads the backend's client config and keeps a copy; when the server is
     * gone at the next load (the start-up task's call), the saved copy stands in for it.
     */
    @Test
    public void savedCopyStandsInWhenTheServerFails() throws Exception {
        MobileSession.openLogin();
        ClientConfig config = ClientConfig.getInstance();
        assertEquals(20, config.getInt("max_search_items"));
        StubBackend.stop();
        String[] outcome = new String[1];
        config.initialize(RuntimeEnvironment.getApplication(), new ClientConfig.Callback() {
            @Override
            public void onCompleted() {
                outcome[0] = "loaded";
            }

            @Override
            public void onError(Throwable error) {
                outcome[0] = String.valueOf(error);
            }
        });
        MobileSession.await(() -> outcome[0] != null);
        assertEquals("loaded", outcome[0]);
        assertEquals(20, config.getInt("max_search_items"));
        assertEquals(600, config.getLong("eas_default_poll_period_secs"));
    }
}
