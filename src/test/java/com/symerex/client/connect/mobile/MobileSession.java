package com.symerex.client.connect.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.mobile.login.LoginActivity;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the mobile program from its launcher as a user would, for the tests of its jobs. */
public final class MobileSession {
    /** The launcher activity of the last {@link #openLogin()}. */
    static Activity shell;

    private MobileSession() {
    }

    /** Idles the main looper until the condition holds, for at most 20 seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the given one starts, waited for. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull(activity.getClass().getSimpleName() + " started nothing", next[0]);
        return next[0];
    }

    /** Starts the launcher; its splash starts the login screen, opened with the intent it sent. */
    static LoginActivity openLogin() throws InterruptedException {
        app.alert2.BaseAlert.resetQueue(); // a new program shows no alert yet (statics keep the last test's)
        // A device has an id (Robolectric's has none).
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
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

    public static void logIn(LoginActivity login, String username, String password) {
        ((EditText) login.findViewById(R.id.login_username)).setText(username);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
    }

    /** Starts the program, logs the user in and opens the main screen the shell then starts. */
    static MainActivity logInToMain(String username, String password) throws InterruptedException {
        logIn(openLogin(), username, password);
        Intent main = nextStarted(shell);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** Adds the texts of the text views under the view that are themselves visible (a hidden screen's too), in order. */
    public static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
