package com.symerex.client.connect.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.LoginStatus;
import com.symerex.client.connect.mobile.login.LoginActivity;

import app.di.AppComponent2;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class MobileLoginTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /** Idles the main looper until the condition holds, for at most 20 seconds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity shell;

    /** The activity the shell's splash starts for login, opened with the intent it sent. */
    private static LoginActivity openLogin() throws InterruptedException {
        shell = Robolectric.buildActivity(MainShellActivity.class).setup().get();
        Intent[] started = new Intent[1];
        await(() -> {
            Intent next = shadowOf(shell).getNextStartedActivity();
            if (next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        assertNotNull("the splash started no login screen", started[0]);
        return Robolectric.buildActivity(LoginActivity.class, started[0]).setup().get();
    }

    private static void logIn(LoginActivity login, String username, String password) {
        ((EditText) login.findViewById(R.id.login_username)).setText(username);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void startsAndLogsIn() throws Exception {
        LoginActivity login = openLogin();
        logIn(login, "alice@example.com", "alice-pass");
        LoginController controller = ((AppComponent2.ApiComponent) AppManager.dependencies).getLoginController();
        await(() -> controller.getLoginStatus() == LoginStatus.LoggedIn);
        assertEquals(((TextView) login.findViewById(R.id.login_error)).getText().toString(),
                LoginStatus.LoggedIn, controller.getLoginStatus());
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(shell).getNextStartedActivity()) != null);
        assertNotNull("the shell started nothing once logged in", next[0]);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        LoginActivity login = openLogin();
        logIn(login, "alice@example.com", "wrong-pass");
        TextView error = login.findViewById(R.id.login_error);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(login.getString(R.string.username_password_incorrect_label), error.getText().toString());
        assertFalse(login.isFinishing());
    }
}
