/*
 * Drives the login screen against the stub backend through MobileSession's helpers: the right
 * password moves the login controller to LoggedIn and starts MainActivity from the shell activity,
 * while a wrong one shows the error text and keeps the screen open. The controller is reached
 * through the app's dependency graph, cast to its API component.
 */
package com.symerex.client.connect.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.mobile.MobileSession.logIn;
import static com.symerex.client.connect.mobile.MobileSession.nextStarted;
import static com.symerex.client.connect.mobile.MobileSession.openLogin;
import static com.symerex.client.connect.mobile.MobileSession.shell;

import android.view.View;
import android.widget.TextView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.LoginStatus;
import com.symerex.client.connect.mobile.login.LoginActivity;

import app.di.AppComponent2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class MobileLoginTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    @Test
    public void startsAndLogsIn() throws Exception {
        LoginActivity login = openLogin();
        logIn(login, "alice@example.com", "alice-pass");
        LoginController controller = ((AppComponent2.ApiComponent) AppManager.dependencies).getLoginController();
        // Login finishes asynchronously; the assert's message is the screen's error text, so a
        // failed login reports why.
        await(() -> controller.getLoginStatus() == LoginStatus.LoggedIn);
        assertEquals(((TextView) login.findViewById(R.id.login_error)).getText().toString(),
                LoginStatus.LoggedIn, controller.getLoginStatus());
        // MainActivity is started from the shell activity, not from the login screen, so the check
        // reads the shell's next started intent.
        assertEquals(MainActivity.class.getName(), nextStarted(shell).getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        LoginActivity login = openLogin();
        logIn(login, "alice@example.com", "wrong-pass");
        TextView error = login.findViewById(R.id.login_error);
        // The error view turns visible once the refusal arrives, and its text must then equal the
        // incorrect-credentials resource string.
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(login.getString(R.string.username_password_incorrect_label), error.getText().toString());
        assertFalse(login.isFinishing());
        // The user leaves: the login waiting for this screen ends (else it would take the next test's tokens).
        login.onBackPressed();
        await(() -> login.isFinishing());
    }
}
